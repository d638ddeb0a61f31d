/*
 * Carries a skip target (skip_type, skip_content, content_type, title and pay parameters) and
 * turns it into navigation: intentBannerTo hands these fields to
 * IntentClickSkipUtils.BannerPushSkip and starts the returned Intent from the given Activity. The
 * fields should be filled before that call, since it reads them directly.
 */
package com.elvivia.reader.model;

import android.app.Activity;
import android.content.Intent;

import com.elvivia.reader.book.model.BaseBean;
import com.elvivia.reader.other.uiUtils.IntentClickSkipUtils;

public class ActionSkipModel extends BaseBean {
  public String action;
  public int skip_type;
  public String skip_content;
  public int content_type;
  public String title;
  /**
   * Has no accessor here; within this class it is read only by intentBannerTo, which passes it
   * along unchanged.
   */
  public PayCustomParams mPayCustomParams;
  /**
   * 广告引流相关
   */
  public int ad_type;
  public String ad_android_key;

  public String getAction() {
    return action;
  }

  public int getContent_type() {
    return content_type;
  }


  public String getImage() {
    return image;
  }

  public String getSkip_content() {
    return skip_content;
  }

  public int getSkip_type() {
    return skip_type;
  }

  public String getTitle() {
    return title;
  }

  public String image;

  public void setAction(String action) {
    this.action = action;
  }
  public void setContent_type(int content_type) {
    this.content_type = content_type;
  }
  public void setImage(String image) {
    this.image = image;
  }
  public void setSkip_content(String skip_content) {
    this.skip_content = skip_content;
  }
  public void setSkip_type(int skip_type) {
    this.skip_type = skip_type;
  }
  public void setTitle(String title) {
    this.title = title;
  }
  public void intentBannerTo(Activity activity) {
    Intent intent = IntentClickSkipUtils.BannerPushSkip(activity, skip_type, skip_content,  content_type, title,mPayCustomParams);
    // A null Intent means no target was built, so nothing starts; resolveActivity returning null
    // means no installed activity handles it, and skipping startActivity then avoids its
    // ActivityNotFoundException.
    if (intent != null) {
      if (intent.resolveActivity(activity.getPackageManager()) != null) {
        activity.startActivity(intent);
      }
    }
  }



}
