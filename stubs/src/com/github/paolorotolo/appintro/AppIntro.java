// Stand-in for AppIntro 4.x (com.github.paolorotolo.appintro.AppIntro): the intro with a coloured bottom bar
// and a separator line above it.
package com.github.paolorotolo.appintro;

public abstract class AppIntro extends AppIntroBase {

    public void setBarColor(int color) {
        bottomBar.setBackgroundColor(color);
    }

    public void setSeparatorColor(int color) {
        separator.setBackgroundColor(color);
    }
}
