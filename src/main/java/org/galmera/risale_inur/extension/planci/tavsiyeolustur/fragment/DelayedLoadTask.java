/*
 * Runnable that FragmentAdim2.onRisaleSelected posts with a delay: it takes the shelf record at
 * the index chosen in the dialog, reads its tid and passes it to createPlanHabits, which builds
 * the plan.
 */
package org.galmera.risale_inur.extension.planci.tavsiyeolustur.fragment;

import java.util.List;

import org.galmera.risale_inur.data.local.dao.RafRecord;

class DelayedLoadTask implements Runnable {

    FragmentAdim2 fragment;
    List acilanKitaplar;
    int position;


    DelayedLoadTask(FragmentAdim2 fragment, List acilanKitaplar, int position) {
        this.fragment = fragment;
        this.acilanKitaplar = acilanKitaplar;
        this.position = position;

    }

    @Override
    public void run() {
        final RafRecord secilenkitap = (RafRecord) acilanKitaplar.get(position);
        final int ortaksecilenitem = secilenkitap.getTid();

        fragment.createPlanHabits(ortaksecilenitem);

    }
}
