/*
 * Gson model for a JSON object whose keys are the numbers 15, 21 and 9; each key is bound to a
 * field of a type with the matching name.
 */
package com.welbedex.moyproffsoyuz.ObjectsJSON;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Content {

    @SerializedName("15")
    @Expose
    private _15 _15;
    @SerializedName("21")
    @Expose
    private _21 _21;
    @SerializedName("9")
    @Expose
    private _9 _9;

    public _15 get15() {
        return _15;
    }

    public void set15(_15 value) {
        this._15 = value;
    }

    public _21 get21() {
        return _21;
    }

    public void set21(_21 value) {
        this._21 = value;
    }

    public _9 get9() {
        return _9;
    }

    public void set9(_9 value) {
        this._9 = value;
    }
}
