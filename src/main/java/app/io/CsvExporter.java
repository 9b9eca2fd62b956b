/*
 * Builds a dated CSV file in dir from the chosen habits. export first reads every habit's
 * checkmark array to find the longest one, then writes a header of quoted names and one row per
 * day going back from today. It returns the absolute path so the caller can point to the file.
 */
package app.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.data.Habit;
import app.data.HabitListManager;

import util.DateUtils;

/**
 * Writes the checkmarks of the chosen habits as one CSV file: a "Date" column, then one column per
 * habit (2 = done that day, 0 = not), one row per day from today back to the earliest checked day.
 */
public class CsvExporter {
    private final HabitListManager habitList;
    private final List<Habit> habits;
    private final File dir;

    public CsvExporter(HabitListManager habitList, List<Habit> habits, File dir) {
        this.habitList = habitList;
        this.habits = habits;
        this.dir = dir;
    }

    /** The path of the written file. */
    public String export() throws IOException {
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Row dates use UTC, while the file-name stamp on the next line uses the device's default
        // time zone.
        dayFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String stamp = new SimpleDateFormat("yyyy-MM-dd HHmmss", Locale.US).format(new Date());
        File file = new File(dir, "Aliskanliklar " + stamp + ".csv");

        int days = 0;
        int[][] values = new int[habits.size()][];
        for (int i = 0; i < habits.size(); i++) {
            values[i] = habits.get(i).getCheckmarks().getValues();
            // days is the length of the longest array. For example, habits with 3 and 5 values
            // give 5 rows, and the shorter habit is written as 0 in rows 3 and 4.
            days = Math.max(days, values[i].length);
        }
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            out.write("Date");
            for (Habit habit : habits) out.write("," + quote(habit.getName()));
            out.write("\n");
            long today = Habit.truncate(System.currentTimeMillis());
            for (int d = 0; d < days; d++) {
                out.write(dayFormat.format(new Date(today - d * DateUtils.DAY_LENGTH)));
                for (int[] v : values) out.write("," + (d < v.length ? v[d] : 0));
                out.write("\n");
            }
        }
        return file.getAbsolutePath();
    }

    private static String quote(String text) {
        // Each name is wrapped in quotes with any inner quote doubled, so a comma or quote inside
        // a name stays in one column; a null name becomes an empty quoted field.
        return "\"" + (text == null ? "" : text.replace("\"", "\"\"")) + "\"";
    }
}
