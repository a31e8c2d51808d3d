/*
 * Builds a table description by reflecting once over a class's own declared fields.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * How a cached model class is stored: its table (@DbTable, else the class name), its columns (every
 * instance field that is not @DbIgnore, named by @DbField or the field name) and its key column
 * (the @DbField one).
 */
public final class TableInfo {
    public final String tableName;
    public final List<Column> columns = new ArrayList<Column>();
    public Column key;

    public static final class Column {
        public final String name;
        public final Field field;

        Column(String name, Field field) {
            this.name = name;
            this.field = field;
        }
    }

    public TableInfo(Class<?> cls) {
        DbTable table = cls.getAnnotation(DbTable.class);
        // Example: a class Foo with no @DbTable and the fields @DbField(name = "id") long uid and
        // String title gives table Foo, columns id and title, and key id.
        tableName = table != null ? table.name() : cls.getSimpleName();
        // getDeclaredFields leaves out inherited fields and returns fields in no guaranteed order,
        // so column order is not fixed. When several fields carry @DbField, which one becomes the
        // key can also vary.
        for (Field field : cls.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                    || field.getAnnotation(DbIgnore.class) != null) {
                continue;
            }
            // Needed so that private fields can be accessed through Column.field.
            field.setAccessible(true);
            DbField dbField = field.getAnnotation(DbField.class);
            Column column = new Column(dbField != null ? dbField.name() : field.getName(), field);
            columns.add(column);
            // Every @DbField field becomes a column, but only the first one seen also becomes the
            // key; key stays null when no field has @DbField.
            if (dbField != null && key == null) {
                key = column;
            }
        }
    }
}
