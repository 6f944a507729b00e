/*
 * Stores app settings, login data and favourites in the private SharedPreferences file
 * "SettingPre" through one shared instance. Callers get that instance from getInstance and then
 * call typed setter and getter pairs, each tied to a fixed key. Every setter writes with commit,
 * so the value is on disk before the call returns. Login data goes through AppSt, which turns it
 * into a string that setLogin and getLogin store. Favourites are a boolean array stored as one
 * JSON string.
 */
package kr.co.galtevio.chargev;

import android.content.Context;
import android.content.SharedPreferences;

import kr.co.galtevio.chargev.Model.LoginData;

import org.json.JSONObject;

public class SettingPreference {

    /**
     * This is replaced on every getInstance call, but the instance keeps the preferences it opened
     * with the first context it was given.
     */
    private static Context mCtx = null;
    private static SettingPreference _SettingPreference = null;
    SharedPreferences mPreference;

    /**
     * Only the first call builds the instance; later calls return that same instance whatever
     * context they pass.
     */
    public static SettingPreference getInstance(Context ctx) {
        mCtx = ctx;
        if (_SettingPreference == null)
            _SettingPreference = new SettingPreference(mCtx);
        return _SettingPreference;
    }

    /**
     * The constructor is public, so code can build extra instances; they read and write the same
     * "SettingPre" file.
     */
    public SettingPreference(Context context) {
        mCtx = context;
        mPreference = mCtx.getSharedPreferences("SettingPre", Context.MODE_PRIVATE);
    }

    //LoginData
    public void setLoginData(LoginData _LoginData) {
        // AppSt turns the object into a string, which is stored under "LoginData".
        setLogin(AppSt.setLoginJson(_LoginData));
    }

    public LoginData getLoginData() {
        // If nothing has been saved, getLogin returns "" and that empty string is what AppSt
        // receives.
        return AppSt.getLoginJson(getLogin());
    }

    public void setIsPopup(boolean isPop) {
        SharedPreferences.Editor edit = mPreference.edit();
        edit.putBoolean("isPop", isPop);
        // commit writes synchronously and returns whether the write worked; that result is ignored
        // here.
        edit.commit();
    }

    public boolean getIsPop() {
        // Before setIsPopup is first called, this reads as true.
        return mPreference.getBoolean("isPop", true);
    }

    public void setRegId(String id) {
        SharedPreferences.Editor edit = mPreference.edit();
        edit.putString("RegId", id);
        edit.commit();
    }

    public String getRegId() {
        return mPreference.getString("RegId", "");
    }

    public void setPush(boolean Push){
        SharedPreferences.Editor edit = mPreference.edit();
        edit.putBoolean("Push", Push);
        edit.commit();
    }

    public boolean getPush() {
        return mPreference.getBoolean("Push", true);
    }

    public void setVir(boolean Vir){
        SharedPreferences.Editor edit = mPreference.edit();
        edit.putBoolean("Vir", Vir);
        edit.commit();
    }

    public boolean getVir(){
        return  mPreference.getBoolean("Vir", false);
    }

    public void setFolder(String Folder){
        SharedPreferences.Editor edit = mPreference.edit();
        edit.putString("setFolder",Folder);
        edit.commit();
    }
    
    public String getFolder(){
        String Folder = mPreference.getString("setFolder","");
        return Folder;
    }

    public void setFav(boolean[] isMenu) {
        JSONObject arrayObj = new JSONObject();
        try {
            // Each entry goes under its own key: {true,false} is stored as
            // {"menu0":true,"menu1":false}.
            for (int i = 0; i < isMenu.length; i++) {
                arrayObj.put("menu"+i, isMenu[i]);
            }
        }catch (Exception e){
        }
        // The whole JSON text is logged on every save.
        kog.e("KDH", "setFav = "+ arrayObj.toString());
        SharedPreferences.Editor edit = mPreference.edit();
        edit.putString("myfav1",arrayObj.toString());
        edit.commit();
    }

    public boolean[] getFav(int _size) {
        boolean[] isMenu = new boolean[_size];
        // Reads "" when nothing is stored; parsing "" fails, and the catch leaves every entry
        // false.
        String myfav1 = mPreference.getString("myfav1","");
        try {
            JSONObject arrayObj = new JSONObject(myfav1);
            for(int i = 0; i < isMenu.length; i++) {
                // optBoolean gives false for a missing key, so getFav(3) after saving {true,false}
                // returns {true,false,false}.
                isMenu[i] =  arrayObj.optBoolean("menu"+i);

            }
        }catch (Exception e){}
        return isMenu;
    }

    public void setlat(String lat) {
        SharedPreferences.Editor edit = mPreference.edit();
        edit.putString("lat",lat);
        edit.commit();
    }
    public String getlat() {
        String lat = mPreference.getString("lat","");
        return lat;
    }
    public void setlot(String lot) {
        SharedPreferences.Editor edit = mPreference.edit();
        edit.putString("lot",lot);
        edit.commit();
    }
    public String getlot() {
        String lot = mPreference.getString("lot","");
        return lot;
    }
    public void setSuNumber(String Number){
        SharedPreferences.Editor edit = mPreference.edit();
        edit.putString("SuNumber", Number);
        edit.commit();
    }
    public String getSuNumber(){
        String Number = mPreference.getString("SuNumber","");
        return Number;
    }


    public void setUserAddr(String UserAddr){
        SharedPreferences.Editor edit = mPreference.edit();
        edit.putString("UserAddr",UserAddr);
        edit.commit();
    }



    /**
     * Reads the "Addr" key that setAddr writes.
     */
    public String getAddr(){
        String Addr = mPreference.getString("Addr","");
        return Addr;
    }

    public void setAddr(String Addr){
        SharedPreferences.Editor edit = mPreference.edit();
        edit.putString("Addr", Addr);
        edit.commit();
    }

    public void setMainAddr(String MainAddr){
        SharedPreferences.Editor edit = mPreference.edit();
        edit.putString("MainAddr", MainAddr);
        edit.commit();
    }
    
    //자동 로그인
    public void setLoginAuto(boolean LoginAuto) {
        SharedPreferences.Editor edit = mPreference.edit();
        edit.putBoolean("LoginAuto", LoginAuto);
        edit.commit();
    }

    public boolean getLoginAuto(){
        // Auto login reads as on until setLoginAuto(false) is called.
        return mPreference.getBoolean("LoginAuto", true);
    }


    public void setStart(boolean Start) {
        SharedPreferences.Editor edit = mPreference.edit();
        edit.putBoolean("Start", Start);
        edit.commit();
    }

    public boolean getStart(){
        return mPreference.getBoolean("Start", false);
    }

    public void setLogin(String LoginData) {
        // Chains putString onto edit(); this is the same sequence of steps as the other setters.
        SharedPreferences.Editor edit = mPreference.edit().putString("LoginData", LoginData);
        edit.commit();
    }

    public String getLogin(){
        return mPreference.getString("LoginData", "");
    }

    //Admin Id
    public void setAdminId(String AdminId) {
        SharedPreferences.Editor edit = mPreference.edit();
        edit.putString("AdminId",AdminId);
        edit.commit();
    }

    public String getAdminId(){
        return  mPreference.getString("AdminId", "");
    }

    //Admin Idx
    public void setAdminidx(String Adminidx){
        SharedPreferences.Editor edit = mPreference.edit();
        edit.putString("Adminidx", Adminidx);
        edit.commit();
    }

    public String getAdminidx(){
        return  mPreference.getString("Adminidx", "");
    }

    public void setLocation(boolean isLocation) {
        SharedPreferences.Editor edit = mPreference.edit();
        edit.putBoolean("Location", isLocation);
        edit.commit();
    }

    public boolean getLocation() {
        return mPreference.getBoolean("Location", false);
    }

    public void setIsFirst(boolean isFirst) {
        SharedPreferences.Editor edit = mPreference.edit();
        edit.putBoolean("IsFirst", isFirst);
        edit.commit();
    }

    public boolean getIsFirst() {
        // Reads as true until setIsFirst(false) is saved, so a new install counts as the first
        // run.
        return mPreference.getBoolean("IsFirst", true);
    }

    public void setIsDetailFirst(boolean isDetailFirst) {
        SharedPreferences.Editor edit = mPreference.edit();
        edit.putBoolean("IsDetailFirst", isDetailFirst);
        edit.commit();
    }

    public boolean getIsDetailFirst() {
        // Works like getIsFirst but with a separate key, so the two flags are cleared
        // independently.
        return mPreference.getBoolean("IsDetailFirst", true);
    }
}
