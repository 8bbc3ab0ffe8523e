/*
 * Note maps a table named note with an integer _id key, a title column and an integer hits column
 * through the annotations. The test creates the table with DBHelper and uses an anonymous subclass
 * of SQLiteTemplateDAO, which records Note as its type argument in the class. It then runs insert,
 * find, get, update and delete, checking each step through fresh reads.
 */
package com.lantania.common.db.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import com.lantania.common.db.DBHelper;
import com.lantania.common.db.annotation.SQLiteColumn;
import com.lantania.common.db.annotation.SQLiteId;
import com.lantania.common.db.annotation.SQLiteTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SQLiteTemplateDAOTest {

	@SQLiteTable(name = "note")
	public static class Note {
		@SQLiteId
		@SQLiteColumn(name = "_id", type = "integer")
		int id;
		@SQLiteColumn(name = "title")
		String title;
		@SQLiteColumn(name = "hits", type = "integer")
		long hits;

		public Note() {
		}

		Note(String title, long hits) {
			this.title = title;
			this.hits = hits;
		}
	}

	@Test
	public void insertFindUpdateDelete() {
		DBHelper helper = new DBHelper(RuntimeEnvironment.getApplication());
		helper.createTable(helper.getWritableDatabase(), Note.class);
		SQLiteTemplateDAO<Note> dao = new SQLiteTemplateDAO<Note>(helper) {
		};

		// insert returns the new row id, which get and delete take as an int.
		long first = dao.insert(new Note("first", 3));
		long second = dao.insert(new Note("second", 5));
		assertEquals(2, dao.find().size());

		Note found = dao.get((int) second);
		assertEquals("second", found.title);
		assertEquals(5, found.hits);

		found.title = "changed";
		dao.update(found);
		// Read again, so the check is on the stored row and not on the found object.
		assertEquals("changed", dao.get((int) second).title);

		dao.delete((int) first);
		assertNull(dao.get((int) first));
		List<Note> left = dao.find();
		assertEquals(1, left.size());
		assertEquals("changed", left.get(0).title);
		// hits is still 5 after only the title was changed.
		assertEquals(5, left.get(0).hits);
	}
}
