package com.norvavo.android.protocol.identify;

import com.norvavo.android.common.User;
import com.norvavo.android.logic.IdentifyResult;
import com.norvavo.android.protocol.Protocol;
import com.norvavo.android.protocol.model.Bootstrap;
import com.norvavo.android.protocol.model.Endpoints;
import com.norvavo.android.protocol.model.SplashMessage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to device/identify: the result, the bootstrap, the testers offered for quick login,
 * the tutorial message and the endpoints.
 */
public class IdentifyResponse {
    private final IdentifyResult result;
    private final Bootstrap bootstrap;
    private final List<User> users;
    private final SplashMessage message;
    private final Endpoints endpoints;

    public IdentifyResponse(IdentifyResult result, Bootstrap bootstrap, List<User> users,
                            SplashMessage message, Endpoints endpoints) {
        this.result = result;
        this.bootstrap = bootstrap;
        // The list is stored as given, not copied; getUsers returns this same list.
        this.users = users;
        this.message = message;
        this.endpoints = endpoints;
    }

    /**
     * A new object each time, so a caller may change its bootstrap.
     */
    public static IdentifyResponse getDefault() {
        // A new list, SplashMessage and Bootstrap on every call, so callers may change what they
        // get. The endpoints come from the same parser that is given no object.
        return new IdentifyResponse(IdentifyResult.OFFLINE, Bootstrap.getDefault(), new ArrayList<User>(),
                new SplashMessage(), Endpoints.fromJson(null));
    }

    public static IdentifyResponse fromJson(JSONObject json) {
        List<User> users = new ArrayList<User>();
        // A missing users array leaves the list empty. Entries that are not objects are skipped,
        // so the list never holds null.
        JSONArray array = json.optJSONArray(Protocol.IC.USERS);
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject user = array.optJSONObject(i);
            if (user != null) {
                users.add(User.fromJson(user));
            }
        }
        // A missing status reaches IdentifyResult.fromString as null, not as an empty string.
        // Missing bootstrap, message or endpoints objects reach their parsers as null.
        return new IdentifyResponse(IdentifyResult.fromString(json.optString(Protocol.CC.STATUS, null)),
                Bootstrap.fromJSONObject(json.optJSONObject(Protocol.IC.BOOTSTRAP)), users,
                SplashMessage.fromJson(json.optJSONObject(Protocol.IC.MESSAGE)),
                Endpoints.fromJson(json.optJSONObject(Protocol.IC.ENDPOINTS)));
    }

    public IdentifyResult getResult() {
        return result;
    }

    public Bootstrap getBootstrap() {
        return bootstrap;
    }

    public List<User> getUsers() {
        return users;
    }

    public SplashMessage getMessage() {
        return message;
    }

    public Endpoints getEndpoints() {
        return endpoints;
    }
}
