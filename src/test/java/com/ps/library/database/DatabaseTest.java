/*
 * Robolectric tests of the database layer on the shared DatabaseHelper. SampleDataSource creates,
 * lists and deletes SampleDbModel rows. BaseDataSource maps caller models by their fields, refuses
 * an id that is not long or a field type it can't map, and stores booleans as 1. A hand-written
 * DataSource subclass makes, fills and drops its own table.
 */
package com.ps.library.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.database.Cursor;

import com.ps.utils.storage.db.DataSource;
import com.ps.utils.storage.db.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** BaseDataSource through SampleDataSource, and DataSource for a caller's own table. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Test
    public void sampleDataSourceStoresAndListsModels() throws Exception {
        SampleDataSource source = new SampleDataSource(new SampleDbModel(0, ""));
        // Rows left in the table by other tests are cleared first, so the counts below start from
        // zero.
        source.deleteAll();
        SampleDbModel first = source.create(new SampleDbModel(0, "vanakkam"));
        SampleDbModel second = source.create(new SampleDbModel(0, "nanba"));
        assertEquals("vanakkam", first.value);
        // create returns the model with its generated id filled in, and each insert gets a larger
        // id than the one before.
        assertTrue(first.id > 0 && second.id > first.id);
        List<SampleDbModel> all = source.getAllFavorites();
        assertEquals(2, all.size());
        // The list comes back in insert order here, so the second entry is nanba.
        assertEquals("nanba", all.get(1).value);
        source.deleteAll();
        assertTrue(source.getAllFavorites().isEmpty());
    }

    /** Callers' models: an id that is not a long, a field of a type outside the mapping, a flag. */
    public static class IntIdModel extends BaseDBModel {
        int id;
    }

    public static class DateModel extends BaseDBModel {
        long id;
        java.util.Date when = new java.util.Date();
    }

    public static class FlagModel extends BaseDBModel {
        long id;
        boolean done = true;
    }

    /**
     * An anonymous BaseDataSource that only names its table. The constructor checks the model's
     * fields and throws DbException, while create and deleteAll work even though cursorToModel and
     * getColumns return null.
     */
    private static <T extends BaseDBModel> BaseDataSource<T> source(T model, String table) throws DbException {
        return new BaseDataSource<T>(model) {
            public String getTableName() {
                return table;
            }

            public T cursorToModel(Cursor cursor) {
                return null;
            }

            public List<DbColumn> getColumns() {
                return null;
            }
        };
    }

    @Test
    public void idThatIsNotLongAndUnmappedTypesAreRefused() {
        try {
            source(new IntIdModel(), "int_id");
            fail();
        } catch (DbException expected) {
            // An int id is refused with exactly this message.
            assertEquals("Invalid datatype for id field. Type should be long", expected.getMessage());
        }
        try {
            source(new DateModel(), "dates");
            fail();
        } catch (DbException expected) {
            // A java.util.Date field has no column type, so the message names the field, when.
            assertTrue(expected.getMessage().startsWith("Invalid datatype for field when."));
        }
    }

    @Test
    public void booleanIsStoredAsOne() throws Exception {
        BaseDataSource<FlagModel> flags = source(new FlagModel(), "flags");
        flags.deleteAll();
        flags.create(new FlagModel());
        // The column is read straight from the table, not through the data source, to see the
        // stored value: true becomes 1.
        Cursor cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery("select done from flags", null);
        cursor.moveToFirst();
        assertEquals(1, cursor.getInt(0));
        cursor.close();
    }

    /** A caller's own table on DataSource. */
    static class Words extends DataSource<String> {
        public String create(String word) {
            ContentValues values = new ContentValues();
            values.put("word", word);
            // database is the open database DataSource gives subclasses; leaving out the id lets
            // autoincrement fill it.
            database.insert(getTableName(), null, values);
            return word;
        }

        public String getCreateTableQuery() {
            // "if not exists" lets the table creation run again on each new source without
            // failing.
            return "create table if not exists words (id integer primary key autoincrement, word text)";
        }

        public String getTableName() {
            return "words";
        }

        public String[] getColumnNames() {
            return new String[] {"word"};
        }

        public String cursorToModel(Cursor cursor) {
            return cursor.getString(0);
        }

        public String delete(String word) {
            database.delete(getTableName(), "word = ?", new String[] {word});
            return word;
        }
    }

    @Test
    public void dataSourceMakesTheCallersTable() {
        Words words = new Words();
        // The table is dropped first so rows from earlier runs can't change the result.
        words.deleteTable();
        words.create("nandri");
        words.create("amma");
        words.delete("amma");
        // Only nandri remains after amma is deleted, read back through the first column in
        // cursorToModel.
        assertEquals(java.util.Collections.singletonList("nandri"), words.getAll());
        words.deleteTable();
        // After the table is dropped, getAll gives an empty list rather than failing.
        assertTrue(words.getAll().isEmpty());
    }
}
