// Stand-in for material-dialogs 0.9.x (com.afollestad.materialdialogs.GravityEnum): alignment of dialog parts
// (the app's ThemeUtils, a copy of the library's DialogUtils, resolves it from a theme attribute).
package com.afollestad.materialdialogs;

public enum GravityEnum {
    START,
    CENTER,
    END
}
