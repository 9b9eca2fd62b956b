package plan;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.galmera.risale_inur.data.local.dao.BookRecord;

/**
 * The reading plan being built by the wizard steps: the chosen books, the start page, the reminder
 * time and the computed totals and end date.
 */
public class PlanDraft {
    public List<BookRecord> books = new ArrayList<>();
    public int startPage;
    public int reminderHour = 9;
    public int reminderMinute;
    public int totalPages;
    public int totalDays;
    public Calendar endDate;
}
