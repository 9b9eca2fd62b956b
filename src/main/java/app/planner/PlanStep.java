/*
 * Plain holder pairing a planAdi step with a title and, optionally, a position and a file name;
 * every field is public and mutable.
 */
package app.planner;

import org.galmera.risale_inur.extension.planci.tavsiyeolustur.fragment.FragmentAdim2.planAdi;

public class PlanStep {

    public int position = 0;
    public planAdi step;
    public String title;

    public String file;

    public PlanStep(planAdi step, String title, int position, String file) {
        this.step = step;
        this.title = title;
        this.position = position;
        this.file = file;
    }

    /**
     * Leaves position at 0 and file null.
     */
    public PlanStep(planAdi step, String title) {
        this.step = step;
        this.title = title;
    }

}
