// Stand-in for the HMS players client (not the real SDK): the player signed in on this install.
package com.huawei.hms.jos.games;

import android.app.Activity;
import android.content.SharedPreferences;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.utils.StandInStore;

public class PlayersClient {
    private final Activity activity;

    PlayersClient(Activity activity) {
        this.activity = activity;
    }

    public Task<Player> getGamePlayer() {
        if (!StandInStore.josInitDone) {
            return Task.failure(new ApiException(new Status(7018)));
        }
        if (!StandInStore.isSignedIn(activity)) {
            return Task.failure(new ApiException(new Status(2002)));
        }
        SharedPreferences p = StandInStore.prefs(activity);
        String openId = p.getString("openId", "");
        return Task.success(new Player(StandInStore.displayName(openId), openId,
                p.getString("unionId", ""), p.getString("accessToken", "")));
    }
}
