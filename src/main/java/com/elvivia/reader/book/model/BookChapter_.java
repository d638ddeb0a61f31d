/*
 * Describes how ObjectBox stores BookChapter: the entity name and ID, one Property per stored
 * field, which property is the ID, and how to build cursors and read an object's ID. The store
 * reaches the cursor factory and ID getter through the EntityInfo methods below. Queries and the
 * cursor use the Property constants to address columns.
 */
package com.elvivia.reader.book.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class BookChapter_ implements EntityInfo<BookChapter> {

	public static final String __DB_NAME = "BookChapter";
	/**
	 * Must agree with getEntityId, which returns the same value 3 as a literal instead of reading
	 * this constant.
	 */
	public static final int __ENTITY_ID = 3;
	public static final String __ENTITY_NAME = "BookChapter";
	public static final Class<BookChapter> __ENTITY_CLASS = BookChapter.class;
	/**
	 * Supplied to the store through getCursorFactory, which returns this one shared instance
	 * rather than a new factory per call.
	 */
	public static final CursorFactory<BookChapter> __CURSOR_FACTORY = new BookChapterCursor.Factory();
	@Internal
	static final BookChapterIdGetter __ID_GETTER = new BookChapterIdGetter();
	/**
	 * This is set after the constants above it and before the Property constants below, which all
	 * take it as their owning entity; moved below them, it would still be null when they are
	 * built.
	 */
	public static final BookChapter_ __INSTANCE = new BookChapter_();

	/**
	 * Each Property takes the entity, its position in __ALL_PROPERTIES, its stored property ID,
	 * the Java type and the name; chapter_id also passes true to mark it as the ID property, which
	 * __ID_PROPERTY repeats.
	 */
	public static final Property<BookChapter> chapter_id = new Property<>(__INSTANCE, 0, 1, long.class, "chapter_id", true, "chapter_id");
	public static final Property<BookChapter> chapter_title = new Property<>(__INSTANCE, 1, 2, String.class, "chapter_title");
	public static final Property<BookChapter> is_vip = new Property<>(__INSTANCE, 2, 3, int.class, "is_vip");
	public static final Property<BookChapter> display_order = new Property<>(__INSTANCE, 3, 4, int.class, "display_order");
	/**
	 * Property IDs are not contiguous: display_order has 4 and is_preview 6, and PageTotal and
	 * chapter_status below jump to 22 and 25, so an ID must never be derived from a position.
	 */
	public static final Property<BookChapter> is_preview = new Property<>(__INSTANCE, 4, 6, int.class, "is_preview");
	public static final Property<BookChapter> is_read = new Property<>(__INSTANCE, 5, 7, int.class, "is_read");
	public static final Property<BookChapter> update_time = new Property<>(__INSTANCE, 6, 8, String.class, "update_time");
	public static final Property<BookChapter> next_chapter = new Property<>(__INSTANCE, 7, 9, long.class, "next_chapter");
	public static final Property<BookChapter> last_chapter = new Property<>(__INSTANCE, 8, 10, long.class, "last_chapter");
	public static final Property<BookChapter> isDownContent = new Property<>(__INSTANCE, 9, 11, boolean.class, "isDownContent");
	public static final Property<BookChapter> book_id = new Property<>(__INSTANCE, 10, 12, long.class, "book_id");
	public static final Property<BookChapter> chapteritem_begin = new Property<>(__INSTANCE, 11, 13, long.class, "chapteritem_begin");
	public static final Property<BookChapter> chapter_path = new Property<>(__INSTANCE, 12, 14, String.class, "chapter_path");
	public static final Property<BookChapter> chapter_text = new Property<>(__INSTANCE, 13, 15, String.class, "chapter_text");
	public static final Property<BookChapter> PagePos = new Property<>(__INSTANCE, 14, 16, int.class, "PagePos");
	public static final Property<BookChapter> PageTotal = new Property<>(__INSTANCE, 15, 22, int.class, "PageTotal");
	public static final Property<BookChapter> chapter_status = new Property<>(__INSTANCE, 16, 25, int.class, "chapter_status");

	/**
	 * The order here must match each Property's position argument, from 0 for chapter_id through
	 * 16 for chapter_status.
	 */
	public static final Property<BookChapter>[] __ALL_PROPERTIES = new Property[] {
		chapter_id,
		chapter_title,
		is_vip,
		display_order,
		is_preview,
		is_read,
		update_time,
		next_chapter,
		last_chapter,
		isDownContent,
		book_id,
		chapteritem_begin,
		chapter_path,
		chapter_text,
		PagePos,
		PageTotal,
		chapter_status
	};

	public static final Property<BookChapter> __ID_PROPERTY = chapter_id;

	@Override
	public Class<BookChapter> getEntityClass() {
		return __ENTITY_CLASS;
	}

	@Override
	public String getEntityName() {
		return "BookChapter";
	}

	@Override
	public String getDbName() {
		return "BookChapter";
	}

	@Override
	@Internal
	public CursorFactory<BookChapter> getCursorFactory() {
		return __CURSOR_FACTORY;
	}

	@Override
	@Internal
	public IdGetter<BookChapter> getIdGetter() {
		return __ID_GETTER;
	}

	@Override
	public Property<BookChapter> getIdProperty() {
		return __ID_PROPERTY;
	}

	@Override
	public Property<BookChapter>[] getAllProperties() {
		return __ALL_PROPERTIES;
	}

	@Override
	public int getEntityId() {
		return 3;
	}

	@Internal
	static final class BookChapterIdGetter implements IdGetter<BookChapter> {
		@Override
		public long getId(BookChapter object) {
			return object.chapter_id;
		}
	}
}
