// Stand-in for the Sugar ORM record base (SugarRecord), which is not served here: a small working
// replacement over Android's SQLite with only the members that the app calls.
package app.orm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Record base of the app's entities. Each entity class has one table: its simple name with an
 * underscore before each inner word (MovimentacoesCarteira -> Movimentacoes_Carteira,
 * ControleAtualizacaoCEI -> Controle_Atualizacao_CEI), with the column id INTEGER PRIMARY KEY
 * AUTOINCREMENT and one column per non-static, non-transient field of a stored type, named the
 * same way (txtNomeAtivo -> txt_Nome_Ativo). Stored types: String (TEXT), int, long and their
 * boxes (INTEGER), double, float and their boxes (REAL), boolean and Boolean (INTEGER 0/1, so
 * that "deletado = ?" with "0" matches). Fields of other types (lists, other objects) are not
 * stored. The id is not Serializable: a copy passed through an Intent has none.
 */
public class DatabaseHelper {
    private static final Map<Class<?>, List<Field>> COLUMNS = new ConcurrentHashMap<>();

    private Long id;

    public Long getId() {
        return id;
    }

    /**
     * Inserts the record, or replaces the row with its id once it has one; returns the id.
     */
    public long save() {
        ContentValues values = new ContentValues();
        if (id != null) {
            values.put("id", id);
        }
        for (Field field : columns(getClass())) {
            put(values, field);
        }
        id = database().insertWithOnConflict(tableName(getClass()), null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
        return id;
    }

    /**
     * Deletes the row of this record; false when it has no id or no row.
     */
    public boolean delete() {
        if (id == null) {
            return false;
        }
        return database().delete(tableName(getClass()), "id = ?", new String[]{String.valueOf(id)}) > 0;
    }

    public static <T> List<T> listAll(Class<T> type) {
        return findWithQuery(type, "SELECT * FROM " + tableName(type));
    }

    public static <T> List<T> find(Class<T> type, String whereClause, String... whereArgs) {
        return findWithQuery(type, "SELECT * FROM " + tableName(type) + " WHERE " + whereClause, whereArgs);
    }

    /**
     * Runs a SELECT and builds one record of the given class from each row, by column name.
     */
    public static <T> List<T> findWithQuery(Class<T> type, String query, String... arguments) {
        List<T> result = new ArrayList<>();
        try (Cursor cursor = database().rawQuery(query, arguments)) {
            Map<String, Integer> indexes = new HashMap<>();
            String[] names = cursor.getColumnNames();
            for (int i = 0; i < names.length; i++) {
                indexes.put(names[i].toLowerCase(Locale.ROOT), i);
            }
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T record = constructor.newInstance();
                Integer idIndex = indexes.get("id");
                if (record instanceof DatabaseHelper && idIndex != null) {
                    ((DatabaseHelper) record).id = cursor.getLong(idIndex);
                }
                for (Field field : columns(type)) {
                    Integer index = indexes.get(columnName(field).toLowerCase(Locale.ROOT));
                    if (index != null && !cursor.isNull(index)) {
                        read(cursor, index, record, field);
                    }
                }
                result.add(record);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot build " + type.getName(), e);
        }
        return result;
    }

    public static void executeQuery(String query, String... arguments) {
        database().execSQL(query, arguments);
    }

    public static void deleteAll(Class<?> type) {
        database().delete(tableName(type), null, null);
    }

    public static void deleteAll(Class<?> type, String whereClause, String... whereArgs) {
        database().delete(tableName(type), whereClause, whereArgs);
    }

    public static long count(Class<?> type) {
        try (Cursor cursor = database().rawQuery("SELECT COUNT(*) FROM " + tableName(type), null)) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        }
    }

    /**
     * Saves every record of the collection in one transaction.
     */
    public static void saveInTx(Collection<?> records) {
        SQLiteDatabase database = database();
        database.beginTransaction();
        try {
            for (Object record : records) {
                ((DatabaseHelper) record).save();
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * The SQL name of a class or field name: an underscore before each capital that follows a
     * lower-case letter or digit, or that starts a word after a run of capitals (LoginCEI ->
     * Login_CEI, impostoAPagar -> imposto_A_Pagar).
     */
    static String toSqlName(String name) {
        StringBuilder sql = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (i > 0 && Character.isUpperCase(c)) {
                char previous = name.charAt(i - 1);
                boolean nextLower = i + 1 < name.length() && Character.isLowerCase(name.charAt(i + 1));
                if (Character.isLowerCase(previous) || Character.isDigit(previous)
                        || (Character.isUpperCase(previous) && nextLower)) {
                    sql.append('_');
                }
            }
            sql.append(c);
        }
        return sql.toString();
    }

    static String tableName(Class<?> type) {
        return toSqlName(type.getSimpleName());
    }

    static String columnName(Field field) {
        return toSqlName(field.getName());
    }

    static String createTableSql(Class<?> type) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(type))
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(type)) {
            sql.append(", ").append(columnName(field)).append(' ').append(sqlType(field.getType()));
        }
        return sql.append(')').toString();
    }

    private static SQLiteDatabase database() {
        DatabaseContext context = DatabaseContext.instance;
        if (context == null) {
            throw new IllegalStateException("DatabaseContext not started");
        }
        return context.database.getDatabase();
    }

    /**
     * The stored fields of a class and of its superclasses below DatabaseHelper.
     */
    private static List<Field> columns(Class<?> type) {
        List<Field> cached = COLUMNS.get(type);
        if (cached != null) {
            return cached;
        }
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != DatabaseHelper.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()
                        && sqlType(field.getType()) != null) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        COLUMNS.put(type, fields);
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return null;
    }

    private void put(ContentValues values, Field field) {
        String column = columnName(field);
        Object value;
        try {
            value = field.get(this);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof String) {
            values.put(column, (String) value);
        } else if (value instanceof Integer || value instanceof Long) {
            values.put(column, ((Number) value).longValue());
        } else {
            values.put(column, ((Number) value).doubleValue());
        }
    }

    private static void read(Cursor cursor, int index, Object record, Field field) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (type == String.class) {
            field.set(record, cursor.getString(index));
        } else if (type == int.class || type == Integer.class) {
            field.set(record, cursor.getInt(index));
        } else if (type == long.class || type == Long.class) {
            field.set(record, cursor.getLong(index));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(record, cursor.getInt(index) != 0);
        } else if (type == double.class || type == Double.class) {
            field.set(record, cursor.getDouble(index));
        } else {
            field.set(record, cursor.getFloat(index));
        }
    }
}
