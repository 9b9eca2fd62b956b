/*
 * Maps an animator's fraction onto a (time, start, distance, duration) call that subclasses
 * implement, then hands each computed value to registered listeners in the order they were added.
 */
package animation;

import android.animation.TypeEvaluator;

import java.util.ArrayList;

public abstract class ValueEvaluator implements TypeEvaluator<Number> {
    protected float scale;
    private ArrayList<UpdateListener> listeners = new ArrayList<>();
    
    /**
     * Appends without checking for duplicates, so a listener added twice is notified twice per
     * frame.
     */
    public void addListener(UpdateListener... listeners) {
        for(UpdateListener l: listeners) { 
            this.listeners.add(l);
        }
    }
    
    @Override
    public final Float evaluate(float time, Number start, Number end) {
        // Scales the fraction into time units: with scale 1000, fraction 0.5, start 10 and end 30,
        // interpolate receives t=500, b=10, c=20, d=1000.
        float t = scale * time;
        float b = start.floatValue();
        float c = end.floatValue() - start.floatValue();
        float d = scale;
        
        float result = interpolate(t, b, c, d);
        
        for(UpdateListener l: listeners) {
            l.onUpdate(t, result, b, c, d);
        }
        
        return result;
    }
    
    public abstract Float interpolate(float time, float start, float distance, float duration);
    
    public interface UpdateListener {
        void onUpdate(float t, float currentValue, float base, float distance, float timescale);
    }
    
}
