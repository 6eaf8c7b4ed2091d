/*
 * Keeps the login username, password and an auto-login flag in the private SharedPreferences file
 * named by PREF_NAME. Each write opens a fresh editor and commits at once, so a SessionManager
 * created later, as every web service task does, sees the values. logout wipes all keys and then
 * opens LoginActivity.
 */
package vnpt.phuyen.CTSMobile.Tools;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;

import vnpt.phuyen.CTSMobile.LoginActivity;

public class SessionManager {
	private static final String PREF_NAME = "authen";
	int PRIVATE_MODE = Context.MODE_PRIVATE;
	Context _context;
	
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	public SessionManager(Context context){
		this._context = context;
		// Private mode: only this app can read the stored values.
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
	}	
	
	/**
	 * Overwrites both keys in one commit, so a later getUsername or getPassword from a new
	 * SessionManager sees them together.
	 */
	public void saveLoginSession(String username, String password)
	{
		editor = pref.edit();
		editor.putString("Username", username);
		editor.putString("Password", password);
		editor.commit();		
	}
	
	public HashMap<String, String> getUserDetails(){
        HashMap<String, String> user = new HashMap<String, String>();
        // Either value is null when nothing has been saved yet, or after logout.
        user.put("Username", pref.getString("Username", null));
        user.put("Password", pref.getString("Password", null));
        return user;
    }
	
	/**
     * Clear session details and jump to login activity
     * */
    public void logout(){
        // Clearing all user data from Shared Preferences
        editor = pref.edit();
        // Removes every key in the file, AutoLogin included, not just the credentials.
        editor.clear();
        editor.commit();
        // Quay ve man hinh Login
        startLoginActivity();
    }
    
    public String getUsername(){
        return pref.getString("Username", null);
    }
    
    public String getPassword(){
        return pref.getString("Password", null);
    }
    
    public boolean isAutoLogin(){
        return pref.getBoolean("AutoLogin", false);
    }
    
    /**
     * isAuto must not be null, because putBoolean takes a primitive and unboxing null throws.
     */
    public void setAutoLogin(Boolean isAuto){        
        editor = pref.edit();
        editor.putBoolean("AutoLogin", isAuto);
        editor.commit();
    }
    
    /**
     * Start login activity
     * */
    private void startLoginActivity(){        
        Intent loginActivity = new Intent(_context, LoginActivity.class);                
        loginActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK lets this start from a Context that is not an Activity; CLEAR_TOP removes
        // activities above an existing LoginActivity.
        loginActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        _context.startActivity(loginActivity);        
    }
}
