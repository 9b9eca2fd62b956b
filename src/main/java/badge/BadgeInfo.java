package badge;

import app.garden.TaskGardenManager;
import core.ApiUrls;

/** A reader's rank badge: the league of the level (ten levels a league), its name and images. */
public class BadgeInfo {
    public int level;
    public int avatarId;

    public BadgeInfo(int level, int avatarId) {
        this.level = level;
        this.avatarId = avatarId;
    }

    private int getLeague() {
        return (int) Math.ceil((float) level / 10);
    }

    public String getName() {
        return TaskGardenManager.getInstance().getLeagueName(getLeague());
    }

    public String getIconUrl() {
        return ApiUrls.imageBaseUrl + "rutbe" + getLeague() + ".png";
    }

    public String getLeagueIcon() {
        return ApiUrls.imageBaseUrl + "lig" + getLeague() + ".png";
    }
}
