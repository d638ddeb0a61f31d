/*
 * Describes the ObjectBox schema for seven entities and hands it to a store builder: four book
 * entities and three payment ones. builder() calls getModel(), which feeds one ModelBuilder
 * through a separate method per entity, in a fixed order, and then turns the result into bytes.
 * builder() passes those bytes to a BoxStoreBuilder and registers the entity info object of each
 * of the same seven entities. Every entity and property carries an int id paired with a long uid,
 * and the model-level and per-entity "last" markers repeat the highest pair in use.
 */
package com.elvivia.reader;

import com.elvivia.reader.book.model.BookChapter_;
import com.elvivia.reader.book.model.BookDownModel_;
import com.elvivia.reader.book.model.BookMarkBean_;
import com.elvivia.reader.book.model.Book_;
import com.elvivia.reader.pay.GoogleOrder_;
import com.elvivia.reader.pay.PayPurchaseToken_;
import com.elvivia.reader.pay.WebOrderReport_;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {

    /**
     * Builds a fresh model on every call; the returned bytes describe the seven entities exactly
     * as the builder methods below declare them.
     */
    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The pair repeats WebOrderReport's id and uid; 9 is the highest entity id here, although
        // only seven entities are built and ids 1 and 8 are unused.
        modelBuilder.lastEntityId(9, 8851686284737113798L);
        // The pair equals the indexId given to BookDownModel's filename property, the only index
        // declared in this model.
        modelBuilder.lastIndexId(1, 1187732984386634387L);
        modelBuilder.lastRelationId(0, 0L);

        // Each method opens one entity, adds its properties and closes it with entityDone before
        // the next call opens another, so the calls must not interleave.
        buildEntityBook(modelBuilder);
        buildEntityBookChapter(modelBuilder);
        buildEntityBookDownModel(modelBuilder);
        buildEntityBookMarkBean(modelBuilder);
        buildEntityGoogleOrder(modelBuilder);
        buildEntityPayPurchaseToken(modelBuilder);
        buildEntityWebOrderReport(modelBuilder);

        // Serializes everything added above; any entity left out of these calls is absent from the
        // model bytes.
        return modelBuilder.build();
    }

    /**
     * Book's ids are not in declaration order: uid has id 35 while last_chapter_title has id 1, so
     * a property is tied to its id and uid pair, not to its position in the list.
     */
    private static void buildEntityBook(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Book");
        // lastPropertyId repeats age_limit's pair, id 42, the highest property id in Book.
        entityBuilder.id(2, 2681527473324367337L).lastPropertyId(42, 4008593254236653520L);
        entityBuilder.flags(1);
        entityBuilder.property("uid", 5).id(35, 9049430834747489151L);
        entityBuilder.property("chapter_title", 9).id(36, 2763298852673102138L);
        entityBuilder.property("chapter_index", 5).id(37, 1111713590063512400L);
        entityBuilder.property("last_chapter", 9).id(38, 4683854569401305225L);
        entityBuilder.property("last_chapter_title", 9).id(1, 4106209076690620071L);
        entityBuilder.property("last_chapter_id", 6).id(2, 2780667015239944983L);
        entityBuilder.property("downTime", 6).id(4, 6571531037060301108L);
        entityBuilder.property("user_rate", 7).id(28, 1284041636116899758L);
        entityBuilder.property("book_rate", 7).id(29, 5391116901960862435L);
        // book_id carries the flag value 129, the same value given to the first property of every
        // other entity except BookDownModel.
        entityBuilder.property("book_id", 6).id(5, 7608713994981775811L).flags(129);
        entityBuilder.property("name", 9).id(6, 5467142086285048794L);
        entityBuilder.property("author", 9).id(39, 4273398849349162465L);
        entityBuilder.property("is_collect", 1).id(7, 1811471783649791869L);
        entityBuilder.property("cover", 9).id(8, 8449714082335921L);
        entityBuilder.property("last_update_time", 9).id(26, 3737753266517121663L);
        entityBuilder.property("total_chapter", 5).id(9, 3082087581426711901L);
        entityBuilder.property("downChapterNum", 5).id(10, 3832132075140457066L);
        // Book has both update_time with id 11 and UpdateTime with id 22; they are separate
        // properties that differ only in spelling.
        entityBuilder.property("update_time", 6).id(11, 6900740883026189905L);
        entityBuilder.property("is_update", 1).id(12, 7426341820873047047L);
        entityBuilder.property("current_chapter_displayOrder", 5).id(13, 5355220627132529209L);
        entityBuilder.property("current_chapter_name", 9).id(30, 3825477556244432527L);
        entityBuilder.property("isShowReadBanner", 1).id(31, 346461440019397664L);
        entityBuilder.property("current_chapter_id", 6).id(14, 2103747910811211484L);
        entityBuilder.property("chapter_id", 6).id(15, 4979960163303554249L);
        entityBuilder.property("current_chapter_id_hasData", 6).id(16, 7108518820666410609L);
        entityBuilder.property("display_order", 5).id(17, 3318834343767577782L);
        entityBuilder.property("current_chapter_text", 9).id(18, 7009118510841920578L);
        entityBuilder.property("is_read", 1).id(19, 4698357792016311710L);
        entityBuilder.property("Chapter_text", 9).id(20, 9190525956821594938L);
        entityBuilder.property("UpdateTime", 6).id(22, 6540151389786845995L);
        entityBuilder.property("todayNoShowBannerTime", 9).id(32, 8464175693275922891L);
        entityBuilder.property("language", 9).id(23, 6862926440764202698L);
        entityBuilder.property("isRecommend", 1).id(24, 2081846825956554522L);
        entityBuilder.property("remove", 1).id(25, 8695153946745126196L);
        entityBuilder.property("todayReadCount", 5).id(33, 4372322303844470674L);
        entityBuilder.property("is_baoyue_only", 5).id(40, 4367617551469830594L);
        entityBuilder.property("is_baoyue", 5).id(41, 8735303024963585281L);
        // This property's id and uid pair is the one lastPropertyId points to above.
        entityBuilder.property("age_limit", 9).id(42, 4008593254236653520L);
        entityBuilder.entityDone();
    }

    /**
     * BookChapter's property ids skip several values, such as 5 and 17 to 21, and run up to 25, so
     * the property count and the last id differ.
     */
    private static void buildEntityBookChapter(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("BookChapter");
        entityBuilder.id(3, 565017967343210179L).lastPropertyId(25, 6706392406504316137L);
        entityBuilder.flags(1);
        entityBuilder.property("chapter_id", 6).id(1, 8834557220348783615L).flags(129);
        entityBuilder.property("chapter_title", 9).id(2, 821192041621593595L);
        entityBuilder.property("is_vip", 5).id(3, 67522513115779569L);
        entityBuilder.property("display_order", 5).id(4, 9065126038929656003L);
        entityBuilder.property("is_preview", 5).id(6, 6391728737466035979L);
        entityBuilder.property("is_read", 5).id(7, 5833162009234629910L);
        // The same name can take a different type code in another entity: update_time uses 9 here
        // but 6 in Book, and last_chapter uses 6 here but 9 in Book.
        entityBuilder.property("update_time", 9).id(8, 6527333330571944660L);
        entityBuilder.property("next_chapter", 6).id(9, 8290042561703248686L);
        entityBuilder.property("last_chapter", 6).id(10, 7139540523856886329L);
        entityBuilder.property("isDownContent", 1).id(11, 7056238158321486580L);
        entityBuilder.property("book_id", 6).id(12, 2689130558210482986L);
        entityBuilder.property("chapteritem_begin", 6).id(13, 6866046649616200708L);
        entityBuilder.property("chapter_path", 9).id(14, 6388613869292482943L);
        entityBuilder.property("chapter_text", 9).id(15, 7095887332425621928L);
        entityBuilder.property("PagePos", 5).id(16, 6489315779029803403L);
        entityBuilder.property("PageTotal", 5).id(22, 4647480450608572661L);
        // chapter_status holds id 25, the pair named by lastPropertyId for this entity.
        entityBuilder.property("chapter_status", 5).id(25, 6706392406504316137L);
        entityBuilder.entityDone();
    }

    /**
     * BookDownModel is the only entity whose key-like first property, id, carries flag 1 instead
     * of 129.
     */
    private static void buildEntityBookDownModel(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("BookDownModel");
        entityBuilder.id(4, 2438272906698570312L).lastPropertyId(30, 7369655450719691892L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 4677830310302305149L).flags(1);
        entityBuilder.property("start_title", 9).id(2, 5144460833928783256L);
        entityBuilder.property("end_title", 9).id(3, 4727146224933028566L);
        // sub_title is declared in the middle of the list but holds id 30, the highest one, which
        // is why lastPropertyId points to it.
        entityBuilder.property("sub_title", 9).id(30, 7369655450719691892L);
        entityBuilder.property("orderIndex", 5).id(4, 1016454472083267795L);
        entityBuilder.property("start_chapter", 6).id(5, 2746081979263926600L);
        entityBuilder.property("end_chapter", 6).id(6, 3355542474259849742L);
        entityBuilder.property("down_num", 5).id(7, 114703218295337870L);
        entityBuilder.property("down_current_size", 5).id(8, 2499579310977140429L);
        entityBuilder.property("start_index", 5).id(9, 8710251471334592388L);
        entityBuilder.property("end_index", 5).id(10, 4398026372624872131L);
        entityBuilder.property("file_url", 9).id(11, 6402017449186190454L);
        // filename is the only property with flag 2048 and an indexId; the index pair must stay
        // equal to the model's lastIndexId while it is the highest index.
        entityBuilder.property("filename", 9).id(12, 1830178175779434416L).flags(2048).indexId(1, 1187732984386634387L);
        entityBuilder.property("isdown", 1).id(13, 1441194039465005672L);
        entityBuilder.property("book_id", 6).id(14, 4175305953242466541L);
        entityBuilder.property("cover", 9).id(15, 1360476264439706713L);
        entityBuilder.property("bookName", 9).id(16, 7296498214197567685L);
        entityBuilder.property("description", 9).id(17, 3561099463780530648L);
        entityBuilder.property("bookDownModel_size", 9).id(18, 6545892714362554952L);
        entityBuilder.property("bookDownModel_date", 6).id(19, 5534978023638879420L);
        entityBuilder.property("showHead", 1).id(20, 487862579517268159L);
        entityBuilder.property("downTime", 6).id(21, 4760980736288876890L);
        entityBuilder.property("label", 9).id(24, 6030653203818811331L);
        entityBuilder.property("total_price", 5).id(25, 8973589417653583318L);
        entityBuilder.property("original_price", 5).id(26, 8478559242735803006L);
        entityBuilder.property("buy_num", 5).id(27, 7310858446696330667L);
        entityBuilder.property("discount", 9).id(28, 4515236544767173050L);
        entityBuilder.property("coin_title", 9).id(29, 3137607571176479697L);
        entityBuilder.entityDone();
    }

    /**
     * BookMarkBean has contiguous property ids 1 to 8, with coordinate as the last one.
     */
    private static void buildEntityBookMarkBean(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("BookMarkBean");
        entityBuilder.id(5, 3310769504129378612L).lastPropertyId(8, 475710618928730286L);
        entityBuilder.flags(1);
        entityBuilder.property("mark_id", 6).id(1, 3734742848883863615L).flags(129);
        entityBuilder.property("book_id", 6).id(2, 752939383585712345L);
        entityBuilder.property("chapter_id", 6).id(3, 1245599812903952385L);
        entityBuilder.property("addTime", 6).id(4, 442724613518239780L);
        entityBuilder.property("title", 9).id(5, 2669370268458929993L);
        entityBuilder.property("content", 9).id(6, 7624375847356523153L);
        entityBuilder.property("position", 5).id(7, 2720252412942432321L);
        entityBuilder.property("coordinate", 5).id(8, 475710618928730286L);
        entityBuilder.entityDone();
    }

    /**
     * GoogleOrder's price and WebOrderReport's price are the only properties with type code 8.
     */
    private static void buildEntityGoogleOrder(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("GoogleOrder");
        entityBuilder.id(6, 1052825003057215102L).lastPropertyId(10, 2613516806873966037L);
        entityBuilder.flags(1);
        entityBuilder.property("order_id", 6).id(1, 9204780768964265437L).flags(129);
        entityBuilder.property("novel_type", 5).id(2, 5872003500602290256L);
        entityBuilder.property("novel_id", 6).id(3, 2544784993144092583L);
        entityBuilder.property("productId", 9).id(4, 5090399141744134789L);
        entityBuilder.property("productToken", 9).id(5, 6620854045213843062L);
        entityBuilder.property("goods_id", 9).id(6, 2569966058488093392L);
        entityBuilder.property("uid", 9).id(7, 3035831445727992872L);
        entityBuilder.property("pay_time", 9).id(8, 2313423636571107457L);
        entityBuilder.property("OriginalJson", 9).id(9, 3794889486542171756L);
        entityBuilder.property("price", 8).id(10, 2613516806873966037L);
        entityBuilder.entityDone();
    }

    /**
     * PayPurchaseToken has three properties; isSubscription holds the last property id, 3.
     */
    private static void buildEntityPayPurchaseToken(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("PayPurchaseToken");
        entityBuilder.id(7, 2061117537295966978L).lastPropertyId(3, 7111221392139650574L);
        entityBuilder.flags(1);
        entityBuilder.property("token_id", 6).id(1, 7860386405969576260L).flags(129);
        entityBuilder.property("purchaseToken", 9).id(2, 7069078903834483868L);
        entityBuilder.property("isSubscription", 1).id(3, 7111221392139650574L);
        entityBuilder.entityDone();
    }

    /**
     * Entity id 9 and its uid are the pair that lastEntityId repeats in getModel.
     */
    private static void buildEntityWebOrderReport(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("WebOrderReport");
        entityBuilder.id(9, 8851686284737113798L).lastPropertyId(3, 8310296927809855765L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 5963528256447068996L).flags(129);
        entityBuilder.property("orderId", 9).id(2, 2723669581514341543L);
        entityBuilder.property("price", 8).id(3, 8310296927809855765L);
        entityBuilder.entityDone();
    }

    /**
     * Returns a BoxStoreBuilder that has not been built; calling build() on it is what opens the
     * store.
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        // Registers the entity info objects in the same order as getModel builds the entities;
        // every entity in the model bytes has a matching registration here.
        builder.entity(Book_.__INSTANCE);
        builder.entity(BookChapter_.__INSTANCE);
        builder.entity(BookDownModel_.__INSTANCE);
        builder.entity(BookMarkBean_.__INSTANCE);
        builder.entity(GoogleOrder_.__INSTANCE);
        builder.entity(PayPurchaseToken_.__INSTANCE);
        builder.entity(WebOrderReport_.__INSTANCE);
        return builder;
    }
}
