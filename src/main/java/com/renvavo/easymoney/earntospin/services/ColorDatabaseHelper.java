/*
 * Keeps the colour game's colours in a SQLite table that is filled from COLORS when the database
 * is first created and refilled whenever the version number rises. getRandomColor picks one row,
 * and getColorsExcluding picks up to OTHER_COLORS rows whose ids are not in a given list. Both go
 * through query, which turns each row into a UiState and closes the database after every read, so
 * callers never hold it open.
 */
package com.renvavo.easymoney.earntospin.services;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renvavo.easymoney.earntospin.model.UiState;

import java.util.ArrayList;
import java.util.List;

/**
 * The colour game's colours, shipped in a small SQLite table. A colour comes back as a UiState:
 * its id in progress, its name in title and its "#RRGGBB" value in message.
 */
public class ColorDatabaseHelper extends SQLiteOpenHelper {
    /**
     * The grid has three columns: the target plus up to eight other colours.
     */
    static final int OTHER_COLORS = 8;

    /**
     * Each row holds a name and its hex value; the row order decides the ids, starting at 1 for
     * the first.
     */
    static final String[][] COLORS = {
            {"Red", "#FF0000"}, {"Green", "#008000"}, {"Blue", "#0000FF"}, {"Yellow", "#FFFF00"},
            {"Orange", "#FFA500"}, {"Purple", "#800080"}, {"Pink", "#FFC0CB"}, {"Brown", "#A52A2A"},
            {"Black", "#000000"}, {"White", "#FFFFFF"}, {"Grey", "#808080"}, {"Cyan", "#00FFFF"},
            {"Magenta", "#FF00FF"}, {"Maroon", "#800000"}, {"Navy", "#000080"}, {"Teal", "#008080"},
            {"Lime", "#00FF00"}, {"Olive", "#808000"}, {"Gold", "#FFD700"}, {"Silver", "#C0C0C0"},
            {"Beige", "#F5F5DC"}, {"Lavender", "#E6E6FA"}, {"Indigo", "#4B0082"}, {"Violet", "#EE82EE"},
            {"Coral", "#FF7F50"}, {"Crimson", "#DC143C"}, {"Chocolate", "#D2691E"}, {"Sky Blue", "#87CEEB"},
            {"Turquoise", "#40E0D0"}, {"Khaki", "#F0E68C"}, {"Dark Green", "#006400"}, {"Peach", "#FFDAB9"}};

    public ColorDatabaseHelper(Context context) {
        // Raising the version above 2 makes onUpgrade drop the table and refill it from COLORS.
        super(context, "colors.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE colors (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, hex TEXT NOT NULL)");
        for (String[] color : COLORS) {
            // The values are bound as arguments rather than pasted into the SQL text.
            db.execSQL("INSERT INTO colors (name, hex) VALUES (?, ?)", new Object[]{color[0], color[1]});
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Nothing in the old table is kept.
        db.execSQL("DROP TABLE IF EXISTS colors");
        onCreate(db);
    }

    public UiState getRandomColor() {
        List<UiState> colors = query("SELECT id, name, hex FROM colors ORDER BY RANDOM() LIMIT 1", new String[0]);
        // An empty table gives a UiState with nothing set instead of null.
        return colors.isEmpty() ? new UiState() : colors.get(0);
    }

    /**
     * Up to eight random colours whose ids are not in usedIds, a list of ids in any bracketed or
     * comma separated form, e.g. "[3, 7]". The returned list can be added to.
     */
    public List<UiState> getColorsExcluding(String usedIds) {
        List<String> ids = new ArrayList<>();
        StringBuilder placeholders = new StringBuilder();
        // Brackets and whitespace are removed before splitting, so "[3, 7]" gives "3" and "7";
        // anything that is not all digits, including "" from an empty list, is skipped.
        for (String id : usedIds.replaceAll("[\\[\\]\\s]", "").split(",")) {
            if (id.matches("\\d+")) {
                ids.add(id);
                placeholders.append(placeholders.length() == 0 ? "?" : ", ?");
            }
        }
        // With no valid ids the WHERE clause is left out, since NOT IN () is not valid SQL; "[3,
        // 7]" gives " WHERE id NOT IN (?, ?)".
        String where = ids.isEmpty() ? "" : " WHERE id NOT IN (" + placeholders + ")";
        // With 32 rows and one id excluded, 8 rows still come back; fewer only when fewer than 8
        // remain.
        return query("SELECT id, name, hex FROM colors" + where + " ORDER BY RANDOM() LIMIT " + OTHER_COLORS, ids.toArray(new String[0]));
    }

    List<UiState> query(String sql, String[] args) {
        List<UiState> colors = new ArrayList<>();
        // getReadableDatabase creates or upgrades the table on its first use.
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                UiState color = new UiState();
                // Columns are read by position in the SELECT order: id, name, hex.
                color.setProgress(cursor.getInt(0));
                color.setTitle(cursor.getString(1));
                color.setMessage(cursor.getString(2));
                colors.add(color);
            }
        } finally {
            cursor.close();
            // Callers never close the helper themselves.
            close();
        }
        return colors;
    }
}
