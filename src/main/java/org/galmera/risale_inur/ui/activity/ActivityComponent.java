/*
 * Declares the single entry point that injects a BaseActivity's dependencies.
 */
package org.galmera.risale_inur.ui.activity;

public interface ActivityComponent {

	void injectActivity(BaseActivity base);
}
