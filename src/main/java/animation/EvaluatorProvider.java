package animation;

/**
 * Makes the ValueEvaluator for a given scale (AnimatorUtils.applyEvaluator).
 */
public interface EvaluatorProvider {
    ValueEvaluator create(float scale);
}
