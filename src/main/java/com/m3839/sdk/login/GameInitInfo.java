/*
 * Holds game details from the init reply; parseJson fills name, icon, validity and ejection, using
 * optString and optInt defaults for absent keys.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.CommonMananger;

import org.json.JSONObject;

public class GameInitInfo {
        public String gameIcon;
        public String gameName;
        public String maintenanceContent;
        public int validity;
        public int ejection;

        public String getGameName() {
            return gameName;
        }

        public String getGameIcon() {
            return gameIcon;
        }

        public void parseJson(JSONObject object){
            gameName = object.optString("gameName");
            gameIcon = object.optString("gameIcon");
            validity = object.optInt("validity");
            ejection = object.optInt("ejection");
            // The optional "close" object is not stored on this bean; its content and tips become
            // the common manager's network-bad texts, and they stay untouched when the object is
            // absent.
            JSONObject close = object.optJSONObject("close");
            if (close != null) {
                String content = close.optString("content");
                String tips = close.optString("tips");
                CommonMananger.getInstance().setNetworkBadContent(content);
                CommonMananger.getInstance().setNetworkBadTips(tips);
            }
        }
    }
