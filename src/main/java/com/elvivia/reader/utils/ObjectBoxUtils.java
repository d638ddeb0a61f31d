/*
 * Static helpers over the app's single ObjectBox store for books, chapters, bookmarks, download
 * records and payment records. Each method first calls init, which reuses or lazily builds the
 * store held by the application object, then runs one Box operation or query. Failures never
 * propagate: a missing or closed store, or a caught exception, turns into 0, null, false or a new
 * empty list. As a result, callers cannot tell "no data" apart from "store unavailable".
 */
package com.elvivia.reader.utils;

import com.elvivia.reader.MyObjectBox;
import com.elvivia.reader.base.BWNApplication;
import com.elvivia.reader.book.model.Book;
import com.elvivia.reader.book.model.BookChapter;
import com.elvivia.reader.book.model.BookChapter_;
import com.elvivia.reader.book.model.BookDownModel;
import com.elvivia.reader.book.model.BookDownModel_;
import com.elvivia.reader.book.model.BookMarkBean;
import com.elvivia.reader.book.model.BookMarkBean_;
import com.elvivia.reader.book.model.Book_;
import com.elvivia.reader.pay.GoogleOrder;
import com.elvivia.reader.pay.GoogleOrder_;
import com.elvivia.reader.pay.PayPurchaseToken;
import com.elvivia.reader.pay.PayPurchaseToken_;
import com.elvivia.reader.pay.WebOrderReport;
import com.elvivia.reader.pay.WebOrderReport_;

import io.objectbox.BoxStore;

import java.util.ArrayList;
import java.util.List;

public class ObjectBoxUtils {

    /**
     * Returns the id that ObjectBox put reports for the entity, which is assigned when the object
     * is new, or 0 when the store is missing or closed. Because Throwable is caught, even Errors
     * raised by the store end as 0.
     */
    public static <T> long addData(T data, Class<T> cls) {
        try {
            BoxStore boxStore = init();
            if (boxStore != null && !boxStore.isClosed()) {
                return boxStore.boxFor(cls).put(data);
            }
        } catch (Throwable e) {
            return 0;
        }
        return 0;
    }

    /**
     * Stores the whole list in one put call. Only Exceptions are caught, and nothing reports
     * whether the write happened.
     */
    public static <T> void addData(List<T> data, Class<T> cls) {
        try {
            BoxStore boxStore = init();
            if (boxStore != null && !boxStore.isClosed()) {
                boxStore.boxFor(cls).put(data);
            }
        } catch (Exception e) {

        }
    }

    /**
     * @return long
     * @msg add book mark
     */
    public static long addBookMarkBean(BookMarkBean bookMarkBean) {
        // Both Exception and Error are swallowed, so any failure returns 0, the same as a closed
        // store.
        try {
            BoxStore store = init();
            if (store == null || store.isClosed()) {
                return 0;
            }
            long id = store.boxFor(BookMarkBean.class).put(bookMarkBean);
            return id;
        } catch (Exception e) {
        } catch (Error e) {

        }
        return 0;
    }


    public static Book getBook(long book) {
        try {
            BoxStore boxStore = init();
            if (boxStore == null || boxStore.isClosed()) {
                return null;
            }
            // Box.get returns null when no Book has that id.
            return boxStore.boxFor(Book.class).get(book);
        } catch (Exception e) {
            return null;
        }
    }

    public static List<Book> getDownBooks() {
        try {
            BoxStore boxStore = init();
            // Unlike most methods here, only a null store is tested before querying.
            if (boxStore == null) {
                return new ArrayList<>();
            }
            // Keeps books whose downTime is not 0, highest downTime first.
            return boxStore.boxFor(Book.class).query(Book_.downTime.notEqual(0)).orderDesc(
                    Book_.downTime).build().find();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * @return com.elvivia.reader.book.model.BookChapter
     * @msg chapter
     */
    public static BookChapter getBookChapter(long id) {
        try {
            BoxStore store = init();
            if (store == null || store.isClosed()) {
                return null;
            }
            BookChapter bookchapter = store.boxFor(BookChapter.class).get(id);
            return bookchapter;
        } catch (Exception e) {
        }
        return null;
    }

    public static List<Book> getBookShelfData() {
        try {
            BoxStore boxStore = init();
            if (boxStore == null || boxStore.isClosed()) {
                return new ArrayList<>();
            }
            // Only books with is_collect true, sorted by UpdateTime descending.
            List<Book> list = boxStore.boxFor(Book.class).query(Book_.is_collect.equal(true)).orderDesc(Book_.UpdateTime
            ).build().find();
            return list;
        } catch (Exception ignored) {
        }
        return new ArrayList<>();
    }

    public static Book getBookShelfDataFirst() {
        try {
            BoxStore boxStore = init();
            if (boxStore == null || boxStore.isClosed()) {
                return null;
            }
            // No is_collect condition is applied, so this can return a Book that getBookShelfData
            // would leave out.
            Book b = boxStore.boxFor(Book.class).query().orderDesc(Book_.UpdateTime
            ).build().findFirst();
            return b;
        } catch (Exception ignored) {
        }
        return null;
    }

    public static BookChapter getBookChapterFirstData(long book_id) {
        try {
            BoxStore store = init();
            if (store == null || store.isClosed()) {
                return null;
            }
            // No ordering is set, so the match is not guaranteed to be the chapter with the lowest
            // display_order.
            BookChapter bookchapterList = store.boxFor(BookChapter.class).query().equal(BookChapter_.book_id,
                    book_id).build().findFirst();
            return bookchapterList;
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * @param book_id
     * @return list of com.elvivia.reader.book.model.BookChapter
     * @msg all  bookchapter
     */
    public static List<BookChapter> getBookChapterData(long book_id) {
        try {
            BoxStore store = init();
            if (store == null || store.isClosed()) {
                return new ArrayList<>();
            }
            // All chapters of the book in ascending display_order; removeAllBookChapterData reuses
            // this list.
            List<BookChapter> bookchapterList =
                    store.boxFor(BookChapter.class).query().equal(BookChapter_.book_id, book_id).order(
                            BookChapter_.display_order
                    ).build().find();
            return bookchapterList;
        } catch (Exception ignored) {
        }
        return new ArrayList<>();
    }

    public static List<BookChapter> getBookChapterMoreChapter_id(long book_id, long chapter_id) {
        try {
            BoxStore store = init();
            if (store == null || store.isClosed()) {
                return new ArrayList<>();
            }
            // Returns chapters whose chapter_id is strictly greater than the argument, unordered.
            // For chapter_id 10 it returns 11, 12 and so on, but not 10.
            List<BookChapter> bookchapterList =
                    store.boxFor(BookChapter.class).query().equal(BookChapter_.book_id, book_id
                    ).greater(BookChapter_.chapter_id, chapter_id).build().find();
            return bookchapterList;
        } catch (Exception ignored) {
        }
        return new ArrayList<>();
    }

    /**
     * @msg get mark bean
     */
    public static BookMarkBean getBookMarkBean(long bookId) {
        try {
            BoxStore store = init();
            if (store == null || store.isClosed()) {
                return null;
            }
            // The argument is used as the BookMarkBean's own id, not matched against book_id as
            // getBookMarkBeanList does.
            BookMarkBean bookMarkBean = store.boxFor(BookMarkBean.class).get(bookId);
            return bookMarkBean;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * @msg get mark beans of a book
     */
    public static List<BookMarkBean> getBookMarkBeanList(long bookId) {
        try {
            BoxStore store = init();
            if (store == null || store.isClosed()) {
                return new ArrayList<>();
            }
            List<BookMarkBean> bookMarkBeans =
                    store.boxFor(BookMarkBean.class).query().equal(BookMarkBean_.book_id, bookId).build().find();
            return bookMarkBeans;
        } catch (Exception e) {
        }
        return new ArrayList<>();
    }

    /**
     * @msg get mark beans of a chapter
     */
    public static List<BookMarkBean> getChapterBookMarkBeanList(long chapter_id) {
        try {
            BoxStore store = init();
            if (store == null || store.isClosed()) {
                return new ArrayList<>();
            }
            List<BookMarkBean> bookMarkBeans =
                    store.boxFor(BookMarkBean.class).query().equal(BookMarkBean_.chapter_id, chapter_id).build().find
                            ();
            return bookMarkBeans;
        } catch (Exception e) {
        }
        return new ArrayList<>();
    }


    /**
     * @return boolean
     * @msg remove bean
     */
    public static boolean removeMarkBean(long _id) {
        try {
            BoxStore store = init();
            if (store == null || store.isClosed()) {
                return false;
            }
            // Box.remove returns true only when an entity with that id existed.
            return store.boxFor(BookMarkBean.class).remove(_id);
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * @return void
     * @msg remove all chapters of a book
     */
    public static void removeAllBookChapterData(long book_id) {
        try {
            BoxStore store = init();
            if (store == null || store.isClosed()) {
                return;
            }
            // Removes exactly the entities that getBookChapterData loads. If that query fails it
            // returns an empty list, and nothing is removed.
            store.boxFor(BookChapter.class).remove(getBookChapterData(book_id));
        } catch (Exception ignored) {
        }
    }

    public static void removeBook(long bookid) {
        try {
            BoxStore store = init();
            // Only a null store is tested here.
            if (store == null) {
                return;
            }
            store.boxFor(Book.class).remove(bookid);
        } catch (Exception ignored) {
        }
    }

    public static void deleteDownoption(long bookid) {
        try {
            BoxStore store = init();
            if (store == null || store.isClosed()) {
                return;
            }
            // Removes a BookDownModel by its own id, whereas removeBookDownModel removes every
            // model whose book_id field matches.
            store.boxFor(BookDownModel.class).remove(bookid);
        } catch (Exception ignored) {
        }
    }

    public static <T> void deleteData(T bookBean, Class<T> cls) {
        try {
            BoxStore store = init();
            if (store == null || store.isClosed()) {
                return;
            }
            // Removal goes by the id stored in the given entity.
            store.boxFor(cls).remove(bookBean);
        } catch (Exception e) {
        }
    }

    public static <T> List<T> getAllData(Class<T> cls) {
        try {
            BoxStore store = init();
            if (store == null || store.isClosed()) {
                return new ArrayList<>();
            }
            // getAll loads every entity of the class at once.
            return store.boxFor(cls).getAll();
        } catch (Exception e) {
        }
        return new ArrayList<>();
    }

    public static <T> void deletALLeData(List<T> data, Class<T> cls) {
        try {
            BoxStore store = init();
            if (store == null || store.isClosed()) {
                return;
            }
            // Removes the given entities by their ids in one call.
            store.boxFor(cls).remove(data);
        } catch (Exception e) {
        }
    }

    public static <T> void removeAllData(Class<T> cls) {
        try {
            BoxStore store = init();
            if (store == null || store.isClosed()) {
                return;
            }
            // Empties the whole box for the class.
            store.boxFor(cls).removeAll();
        } catch (Exception e) {
        }
    }

    public static void removeBookDownModel(long bookId) {
        try {
            BoxStore store = init();
            if (store == null || store.isClosed()) {
                return;
            }
            // Works in two steps: query the models by book_id, then remove that list. A failed
            // query gives an empty list, which removes nothing.
            store.boxFor(BookDownModel.class).remove(getBookDownModel(bookId));
        } catch (Exception e) {
        }
    }

    /**
     * @msg get down  book item
     */
    public static List<BookDownModel> getBookDownModel(long book_id) {
        try {
            BoxStore store = init();
            if (store == null || store.isClosed()) {
                return new ArrayList<>();
            }
            return store.boxFor(BookDownModel.class).query().equal(BookDownModel_.book_id,
                    book_id).build().find();
        } catch (Exception ignored) {
        }
        return new ArrayList<>();
    }


    /**
     * @param file_name
     * @return com.elvivia.reader.book.model.BookDownModel
     * @msg get down option by file name
     */
    public static BookDownModel getDownOption(String file_name) {
        try {
            BoxStore boxStore = init();
            if (boxStore == null) {
                return null;
            }
            // Only a null store is tested. Returns the first model whose filename equals
            // file_name, or null.
            return boxStore.boxFor(BookDownModel.class).query(BookDownModel_.filename.equal(file_name)).build().findFirst();
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * @param book_id
     * @return list of com.elvivia.reader.book.model.BookDownModel
     * @msg all  getDownoption
     */
    public static List<BookDownModel> getDownoptionsfData(long book_id) {
        try {
            BoxStore store = init();
            if (store == null || store.isClosed()) {
                return new ArrayList<>();
            }
            // Same query condition as getBookDownModel, so both return the same models for a
            // book_id.
            List<BookDownModel> bookchapterList =
                    store.boxFor(BookDownModel.class).query().equal(BookDownModel_.book_id, book_id).build().find();
            return bookchapterList;
        } catch (Exception ignored) {
        }
        return new ArrayList<>();
    }

    /**
     * Returns the store kept by BWNApplication.applicationContext. On first use it builds one with
     * the generated MyObjectBox builder and saves it there, so later calls share it. Any
     * Exception, such as a null applicationContext, leaves the result null, and every caller in
     * this class checks for null.
     */
    public static BoxStore init() {
        BoxStore boxStore = null;
        try {
            boxStore = BWNApplication.applicationContext.getBoxStore();
            if (boxStore == null) {
                boxStore = MyObjectBox.builder().androidContext(BWNApplication.applicationContext).build();
                BWNApplication.applicationContext.setBoxStore(boxStore);
            }
        } catch (Exception e) {

        }
        return boxStore;
    }

    public static GoogleOrder getGoogleOrder(GoogleOrder googleOrder) {
        try {
            BoxStore store = init();
            if (store == null || store.isClosed()) {
                return null;
            }
            // productToken is matched as a number, so the string token is parsed with
            // Long.parseLong. A non-numeric token or a null googleOrder throws, and the method
            // returns null.
            GoogleOrder googleOrder1 = store.boxFor(GoogleOrder.class).query().equal(GoogleOrder_.productToken,
                    Long.parseLong(googleOrder.productToken)).build().findFirst();
            return googleOrder1;
        } catch (Exception ignored) {
        }
        return null;
    }


    public static List<GoogleOrder> getGoogleOrderList() {
        try {
            BoxStore store = init();
            if (store == null || store.isClosed()) {
                return new ArrayList<>();
            }
            // A query with no condition returns every stored GoogleOrder.
            List<GoogleOrder> list = store.boxFor(GoogleOrder.class).query().build().find();
            return list;
        } catch (Exception ignored) {
        }
        return new ArrayList<>();
    }

    public static boolean removeGoogleOrder(long token) {
        try {
            BoxStore store = init();
            if (store == null || store.isClosed()) {
                return false;
            }
            // The argument is the GoogleOrder's entity id; the result is true only if one was
            // removed.
            return store.boxFor(GoogleOrder.class).remove(token);

        } catch (Exception ignored) {
        }
        return false;
    }


    public static PayPurchaseToken getPayPurchaseToken(String purchaseToken) {
        try {
            BoxStore store = init();
            if (store == null || store.isClosed()) {
                return null;
            }
            // First record whose purchaseToken string equals the argument, or null.
            PayPurchaseToken payPurchaseToken =
                    store.boxFor(PayPurchaseToken.class).query(PayPurchaseToken_.purchaseToken.equal(
                    purchaseToken)).build().findFirst();
            return payPurchaseToken;
        } catch (Exception ignored) {
        }
        return null;
    }


    public static List<PayPurchaseToken> getPayPurchaseTokenList() {
        try {
            BoxStore store = init();
            if (store == null || store.isClosed()) {
                return new ArrayList<>();
            }
            // Returns every stored PayPurchaseToken.
            List<PayPurchaseToken> list = store.boxFor(PayPurchaseToken.class).query().build().find();
            return list;
        } catch (Exception ignored) {
        }
        return new ArrayList<>();
    }

    public static WebOrderReport getWebOrderReport(String orderId) {
        try {
            BoxStore boxStore = init();
            // Only a null store is tested. Returns the first report whose orderId matches, or
            // null.
            if (boxStore == null) {
                return null;
            }
            WebOrderReport webOrderReport = boxStore.boxFor(WebOrderReport.class).query(WebOrderReport_.orderId.equal(
                    orderId)).build().findFirst();
            return webOrderReport;
        } catch (Exception ignored) {

        }
        return null;
    }


}
