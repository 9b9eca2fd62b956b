/*
 * Creates a ValueEvaluator from the provider at the given scale, adds optional listeners, sets it
 * on the animator and returns that same animator for chaining.
 */
package animation;

import android.animation.ValueAnimator;

public class AnimatorUtils {
    public static ValueAnimator applyEvaluator(EvaluatorProvider eval, float scale, ValueAnimator animator, ValueEvaluator.UpdateListener... listeners) {        
        ValueEvaluator evaluator = eval.create(scale);
        
        if(listeners != null)
            evaluator.addListener(listeners);
        
        animator.setEvaluator(evaluator);
        
        return animator;
    }
    
    public static ValueAnimator applyEvaluator(EvaluatorProvider eval, float scale, ValueAnimator animator) {
        // A bare null here becomes the varargs array itself, which is why the other overload tests
        // listeners for null.
        return applyEvaluator(eval, scale, animator, null);
    }
}
