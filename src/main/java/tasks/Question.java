package tasks;

/** One multiple-choice question of a test task (a JSON array of these is the task's stringdata). */
public class Question {
    public String text = "";
    public String optionA = "";
    public String optionB = "";
    public String optionC = "";
    public String optionD = "";
    /** 1 = A … 4 = D. */
    public int correctAnswer;
}
