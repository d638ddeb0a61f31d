/*
 * A PublicPage whose list holds CoinsRecord entries; the paging fields come from the superclass.
 */
package com.elvivia.reader.book.model;

import com.elvivia.reader.model.CoinsRecord;
import com.elvivia.reader.model.PublicPage;

import java.util.List;

public class RewardHistoryBean extends PublicPage {

    public List<CoinsRecord> list;

}
