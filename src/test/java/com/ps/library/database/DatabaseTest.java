package com.ps.library.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.database.Cursor;

import com.ps.utils.storage.db.DataSource;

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
        source.deleteAll();
        SampleDbModel first = source.create(new SampleDbModel(0, "vanakkam"));
        SampleDbModel second = source.create(new SampleDbModel(0, "nanba"));
        assertEquals("vanakkam", first.value);
        assertTrue(first.id > 0 && second.id > first.id);
        List<SampleDbModel> all = source.getAllFavorites();
        assertEquals(2, all.size());
        assertEquals("nanba", all.get(1).value);
        source.deleteAll();
        assertTrue(source.getAllFavorites().isEmpty());
    }

    /** A caller's model whose id is not a long. */
    public static class IntIdModel extends BaseDBModel {
        int id;
    }

    @Test
    public void idThatIsNotLongIsRefused() {
        try {
            new BaseDataSource<IntIdModel>(new IntIdModel()) {
                public String getTableName() {
                    return "int_id";
                }

                public IntIdModel cursorToModel(Cursor cursor) {
                    return null;
                }

                public List<DbColumn> getColumns() {
                    return null;
                }
            };
            fail();
        } catch (DbException expected) {
            assertEquals("Invalid datatype for id field. Type should be long", expected.getMessage());
        }
    }

    /** A caller's own table on DataSource. */
    static class Words extends DataSource<String> {
        public String create(String word) {
            ContentValues values = new ContentValues();
            values.put("word", word);
            database.insert(getTableName(), null, values);
            return word;
        }

        public String getCreateTableQuery() {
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
        words.deleteTable();
        words.create("nandri");
        words.create("amma");
        words.delete("amma");
        assertEquals(java.util.Collections.singletonList("nandri"), words.getAll());
        words.deleteTable();
        assertTrue(words.getAll().isEmpty());
    }
}
