/*
 * Registers the device with a remote login service and runs a sign-in flow, by email and password
 * or through Facebook, with Android dialogs. The constructor starts a thread that fetches a
 * Facebook app id, builds the Facebook client and restores any saved token, then makes sure a
 * registration flag file exists and calls rUNewUser. rUNewUser posts the device details off the UI
 * thread; if the device is still unregistered, it can message the handler, which shows the
 * login-choice dialog on the UI thread. Each dialog validates input locally, and sendInfo posts
 * the result. The file "IMEIRegistration.txt" holding "yes" is the shared state that marks the
 * device as registered.
 */
package android.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.sollabex.babes.Calander.MainMenu;
import com.sollabex.babes.Calander.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class FacebookHandler {
	
	private static final String APP_ID = "";
	
	Context context;
	NetHandler netHandler;
	Config config;
	
	String fBInfoURL ;
	private Facebook facebook;
	/**
	 * Keys under which saveCredentials stores the token and expiry, and restoreCredentials reads
	 * them back, in the shared preferences file named by KEY.
	 */
	private static final String TOKEN = "access_token";
	  private static final String EXPIRES = "expires_in";
	  private static final String KEY = "facebook-credentials";
	  /**
	   * Permissions asked for when showFaceBookDialog calls authorize.
	   */
	  private static final String[] PERMISSIONS = new String[]{"publish_stream","email"};
	 
	 
	String FB_UID;
	String FB_PASS;
	String FB_CONF_PASS;
	
	/**
	 * Last values typed into the email/password dialog, kept so showMigDialog can refill its
	 * fields when a validation prompt reopens it.
	 */
	String MIG_UID;
	String MIG_PASS;
	String MIG_CONF_PASS;
	
	/**
	 * Raw reply of the latest sendLoginInfo call; it is static, so every instance sees the same
	 * value.
	 */
	public static String fbdata = "Blank";
	/**
	 * Set by the button chosen in showNewUserDialog; handler case 1 reads it to choose a toast or
	 * a prompt.
	 */
	String loginMode;
	  
	Bundle bundle;
	
	String fbLoginURL = "http://scms.vendor.example/appservices/facebook/fblogin.aspx";
	/**
	 * When "on", the OK button of showBlankPrompt reopens the email entry dialog; when "off", it
	 * only closes.
	 */
	public String dilaog = "on";
	/**
	 * Built here with empty ids; the constructor rebuilds both URLs once config can supply the
	 * IMEI and PID.
	 */
	String checkLoginURL = "http://scms.vendor.example/appservices/login/CheckLogin.aspx?imei=" + "" + "&pid=" + "";
	String appUsesURL = "http://scms.vendor.example/appservices/AppUses/AppUses.aspx?imei=" + "" + "&pid=" + "";
	
	
	/*--messages---*/
	
	String no_details = "Please enter login details.";
	String no_username = "Please enter email-id.";
	String invalid_email_id = "Please enter valid email-id.";
	String no_password = "Please enter password.";
	String no_confirm_password = "Please enter confirm password.";
	String password_not_match = "Passwords do not match.";
	String registred = "Registered Successfully!";
	String not_registered = "Registration Failed!";
	String alrady_registered = "You have already registered.";
	
	
	AlertDialog prompt;
	
	private AlertDialog alertDialog;
	LayoutInflater layoutInflater;
	/**
	 * Read by showPrompt's OK button to reopen the dialog the user came from; that button always
	 * clears both afterwards.
	 */
	boolean showMigDialogAgain;
	boolean showFBDialogAgain;
	ProgressDialog progressDialog;
	
	/**
	 * A Handler built this way binds to the Looper of the constructing thread, so the constructor
	 * must run on a thread with one, normally the UI thread; each case below then runs there and
	 * may touch dialogs.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			switch(msg.what)
			{
				case 0:

					// The choice dialog appears only when a context exists and the main menu has
					// started.
					if(context != null && MainMenu.mainMenuStarted)
					showNewUserDialog();
					break;

				case 1:
					
					// Registration is recorded in the flag file before the user is told.
					setIMEIRegistered("yes");
					
					if(progressDialog != null)
					progressDialog.dismiss();
					if(loginMode.equals("facebook"))
					showToast(registred);
					else
					showPrompt(context, registred);
					break;

				case 2: 
				if(progressDialog != null)
					progressDialog.dismiss();
			    showPrompt(context, not_registered);
					break;
			}
		}
	};
	
	
	public FacebookHandler(Context context) {
		
		super();
		this.context = context;
		netHandler = new NetHandler(context);
		
		config = new Config(context);
		
		// On first run the flag file may not exist yet, and isIMEIRegistered then returns false.
		System.out.println("@@FB Get info response="+isIMEIRegistered());
		
		final String app_id_url = "http://scms.vendor.example/android/facebookid.aspx?pid=" + config.getPID() + "&ftype=" + config.getFTYPE();
		// The app id is read off the UI thread, which may not wait on the network.
		new Thread()
		{
			@Override
			public void run() 
			{
		String facebook_id_response = netHandler.getDataFrmUrl(app_id_url);
		// Placeholder id kept unless the server reply looks usable.
		String _centralized_facebook_id = "YOUR_FACEBOOK_APP_ID";
		
		// Only a reply of 6 to 30 characters is accepted: a 15-character reply becomes the app id,
		// while a null, empty or 40-character reply keeps the placeholder.
		if(facebook_id_response != null && facebook_id_response.length()>=6 && facebook_id_response.length() <=30)
		{
			_centralized_facebook_id = facebook_id_response;
		}
		
		facebook = new Facebook(_centralized_facebook_id);
		// The token is restored on the same thread, right after the client is created.
		restoreCredentials(facebook);
			}
		}.start();
		
		// Seeds the flag with "No", which isIMEIRegistered reads as false because only "yes" (case
		// ignored) counts.
		if(!context.getFileStreamPath("IMEIRegistration.txt").exists())
		{
			setIMEIRegistered("No");
		}
		
		
		layoutInflater = LayoutInflater.from(context);
		// Rebuilt now that config supplies the real IMEI and PID; rUNewUser is called after this,
		// so its thread uses these values.
		checkLoginURL = "http://scms.vendor.example/appservices/login/CheckLogin.aspx?imei=" + config.getIMEI() + "&pid=" + config.getPID();
		appUsesURL = "http://scms.vendor.example/appservices/AppUses/AppUses.aspx?imei=" + config.getIMEI() + "&pid=" + config.getPID();
		
		rUNewUser();
	}
	
	public void rUNewUser() {
		
		Thread checkLogin = new Thread()
		{
			@Override
			public void run() 
			{
				try {
					
					// An unregistered device posts a placeholder email with check "0". A reply of
					// "1" marks it registered. Otherwise, when AddManager.currentActivityCode is
					// 1, message 0 asks the UI thread to show the choice dialog. If the post
					// fails, sendLoginInfo returns null, the comparison throws, and the empty
					// catch ends the thread before the usage ping.
					if(!isIMEIRegistered())
					{
						if( sendLoginInfo("Testing", config.getDUC(), config.getPID(), config.getIMEI(), "Testing", "0").equalsIgnoreCase("1"))
						{
							setIMEIRegistered("yes");
						}
						else if(AddManager.currentActivityCode == 1)
						{
							handler.sendEmptyMessage(0);
						}
					}
					
					// Usage ping; the reply is not read.
					netHandler.getDataFrmUrl(appUsesURL);
					
				} catch(Exception e) {
					
				}
			}
			
			
		};
		checkLogin.start();

	}
	
/**
 * Offers three buttons. The two sign-in buttons open the email/password dialog or the Facebook
 * email entry and record the matching loginMode; cancel only closes.
 */
public void showNewUserDialog() {
		
		View v = layoutInflater.inflate(R.layout.engine_new_login_dlg, null);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.icon);
		builder.setTitle(config.getAppName());
		builder.setView(v);
		
		Button btnMig = (Button)v.findViewById(R.id.Button01);
		btnMig.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				// alertDialog holds whichever dialog was created last, so each button dismisses
				// this dialog before the next one is created and stored there.
				alertDialog.dismiss();
				showMigDialog();
				loginMode = "sollabex";
			}
		});
		
		Button btnFB = (Button)v.findViewById(R.id.Button02);
		btnFB.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				
				alertDialog.dismiss();
				showEMailEntery();
				loginMode = "facebook";
				
			}
		});
		
		Button btnCancel = (Button)v.findViewById(R.id.Button03);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				alertDialog.dismiss();
			}
		});
				
		alertDialog = builder.create();
		// Not cancelable, so the user must press one of the three buttons to leave.
		alertDialog.setCancelable(false);
		alertDialog.show();
		
	}

	
	
	public void showMigDialog() {
		
		View v = layoutInflater.inflate(R.layout.engine_mig_login_dlg, null);
		final EditText userNameEditText = (EditText)v.findViewById(R.id.user_name);
		final EditText passwordEditText = (EditText)v.findViewById(R.id.password);
		final EditText confirmPasswordEditText = (EditText)v.findViewById(R.id.confirm_password);
		
		if(MIG_UID != null)
		userNameEditText.setText(MIG_UID);
		if(MIG_PASS != null)
		passwordEditText.setText(MIG_PASS);
		if(MIG_CONF_PASS != null)
		confirmPasswordEditText.setText(MIG_CONF_PASS);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.engine_mig_logo);
		builder.setTitle("Brightleaf Login");
		builder.setView(v);
		builder.setPositiveButton("Sign In", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {
				
				// Set before validation so that any failure prompt's OK button reopens this dialog
				// with the typed values.
				showMigDialogAgain = true;
				showFBDialogAgain = false;
				MIG_UID = userNameEditText.getText().toString();
				MIG_PASS = passwordEditText.getText().toString();
				MIG_CONF_PASS = confirmPasswordEditText.getText().toString();
				
				// All three fields empty yields one combined message instead of the first
				// single-field one.
				if(!validateText(MIG_UID) && !validateText(MIG_PASS) && !validateText(MIG_CONF_PASS))
				{
					showPrompt(context, no_details);
					return;
				}
				
				// Checks run in order, and the first failure shows its message and stops. For
				// example, an empty password with a valid email reports no_password even if the
				// confirmation is also empty.
				if(!validateText(MIG_UID))
				{
					showPrompt(context, no_username);
					return;
				}
				else if(!validateEmailID(MIG_UID))
				{
					showPrompt(context, invalid_email_id);
					return;
				}
				else if(!validateText(MIG_PASS))
				{
					showPrompt(context, no_password);
					return;
				}
				else if(!validateText(MIG_CONF_PASS))
				{
					showPrompt(context, no_confirm_password);
					return;
				}
				else if(!MIG_PASS.equals(MIG_CONF_PASS))
				{
					showPrompt(context, password_not_match);
					return;
				}
				
				// Cleared once input passes, so later prompts do not reopen this dialog.
				showMigDialogAgain = false;
				showFBDialogAgain = false;
				
				sendInfo("sollabex", MIG_UID, "1");
				
				
				
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {
				
				showMigDialogAgain = false;
				showFBDialogAgain = false;
				
			}
		});
		
		alertDialog = builder.create();
		alertDialog.setCancelable(false);
		alertDialog.show();
		
	}
	
	/**
	 * True only for a non-null string whose length is above zero.
	 */
	public boolean validateText(String text){
		if(text != null && text != "" && text.length() > 0)
		return true;
		else
		return false;
	}
	
	
	
	private boolean validateEmailID(String mailID) 
	{
		int pointPosition=-1,original_point=-1;
		boolean dot=false;
		int count_at=0;
		

		
		
		if(mailID.length()<6)
		{
			return false;
		}


		for(int i=0;i<mailID.length();i++)
		{
			// Any of these characters rejects the whole address.
			if(mailID.charAt(i)==' ' || mailID.charAt(i)=='#' || mailID.charAt(i)=='%' 
				|| mailID.charAt(i)=='^' || mailID.charAt(i)=='&' || mailID.charAt(i)=='*' 
				|| mailID.charAt(i)=='(' || mailID.charAt(i)==')' || mailID.charAt(i)=='+'
				|| mailID.charAt(i)=='=' || mailID.charAt(i)==']' || mailID.charAt(i)=='['
				|| mailID.charAt(i)=='}' || mailID.charAt(i)=='{' || mailID.charAt(i)=='>'
				|| mailID.charAt(i)=='<' || mailID.charAt(i)=='/' || mailID.charAt(i)=='|')
			{
				return false;
			}
			if(mailID.charAt(i)=='@')
			{	
				count_at++;
				pointPosition=i;
			}

			if(mailID.charAt(i)=='.')
			{	
				dot=true;
				original_point=i;
			}
			// a dot directly after the '@' is not allowed
			if(original_point==pointPosition+1)
			{
				return false;
			}
			
		}
		// Needs exactly one '@' and a last dot after it that is not the final character. For
		// example, "ab@cd." fails because its dot sits at length-1.
		if(count_at==1 && original_point>=pointPosition && original_point<=mailID.length()-2 && dot==true )
		{
			return true;
		}


		
		return false;

	}
	
	/**
	 * The local prompt shadows the prompt field; only this method's OK handler uses it.
	 */
	public void showPrompt(Context context, String text){
        AlertDialog prompt = new AlertDialog.Builder(context).create();
        prompt.setTitle("Note");
        prompt.setMessage(text);
        prompt.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dia, int arg1) {
                	if(showMigDialogAgain)
                	showMigDialog();
                	else if(showFBDialogAgain)
                	showFaceBookDialog();
                	
                	 showMigDialogAgain = false;
         			 showFBDialogAgain = false;
                }
        });
        prompt.show();
}
	
	
	
	
	

/**
 * Posts the details on a worker thread, then handles the reply through the handler, on the thread
 * that built this object. A reply of "1" marks the device registered. Any other reply, or a null
 * reply whose equals call throws, shows the same server-error prompt with dilaog "off", so OK does
 * not reopen email entry.
 */
public void sendInfo(final String loginMode, final String userName, final String notification) {
	
	System.out.println("@@ Send info ");
	// The post runs off the UI thread, which may not wait on the network; its answer is shown back on it.
	new Thread()
	{
		@Override
		public void run() 
		{
	final String response = sendLoginInfo(userName, config.getDUC(), config.getPID(), config.getIMEI(), loginMode, notification);
	handler.post(new Runnable()
	{
		public void run() 
		{
				try {
					
					if(response.equals("1"))
					{
						setIMEIRegistered("yes");
					}
					else{dilaog = "off";
						showBlankPrompt("Unable to connect with server.", "OK");}
					
				}
				catch (Exception e) 
				{
					dilaog = "off";
					showBlankPrompt("Unable to connect with server.", "OK");
				}
				
				
			
			
			System.out.println("@@FB Send info response="+response);
		}
	});
		}
	}.start();
		
		
}

//-------------------Login in-------------------------------//
public String sendLoginInfo(String Mail,String DUC, String PID, String IMEI, String Login, String Notification)
{
	// Stays null when anything throws, such as a timeout, an unreachable host or the non-2xx
	// status that BasicResponseHandler turns into an exception; callers get either the body text
	// or null.
	String str = null;
	try
	{
		HttpParams httpParameters = new BasicHttpParams();
        // Set the timeout in milliseconds until a connection is established.
        int timeoutConnection = 60000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        // Set the default socket timeout (SO_TIMEOUT) 
        // in milliseconds which is the timeout for waiting for data.
        int timeoutSocket = 60000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
                        
		DefaultHttpClient hc = new DefaultHttpClient(httpParameters);
		ResponseHandler<String> res = new BasicResponseHandler();
		HttpPost postMethod = new HttpPost(fbLoginURL);
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		System.out.println("@@ Mail id="+Mail);
		System.out.println("@@ MDuc="+DUC);
		System.out.println("@@ Pid="+PID);
		System.out.println("@@ Imei="+IMEI);
		System.out.println("@@ Login="+Login);
		
		// Form field names sent to the login service; Notification travels as "Check".
		nameValuePairs.add(new BasicNameValuePair("Email", Mail));
        nameValuePairs.add(new BasicNameValuePair("Duc", DUC));
        nameValuePairs.add(new BasicNameValuePair("Pid", PID));
        nameValuePairs.add(new BasicNameValuePair("Imei", IMEI));
        nameValuePairs.add(new BasicNameValuePair("Login", Login));
        nameValuePairs.add(new BasicNameValuePair("Check", Notification));
        postMethod.setEntity(new UrlEncodedFormEntity(nameValuePairs));
        String response = hc.execute(postMethod, res);
        System.out.println("pindi response = " + response);
        fbdata = response;
        str = response;
	}
	catch (Exception e)
	{
		e.printStackTrace();
	}
	return str;
	   
}


/**
 * Reads the whole file into a buffer sized by available(). Only content equal to "yes", case
 * ignored, returns true; a missing file or a read error is printed and gives false.
 */
public boolean isIMEIRegistered()
{
		try
		{
			FileInputStream fis = context.openFileInput("IMEIRegistration.txt");
			byte b[] = new byte[fis.available()];
			while(fis.read(b) != -1)
			{}
			fis.close();
			String _data = new String(b);
			if(_data.equalsIgnoreCase("yes"))
			{
				return true;
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	return false;
}

/**
 * MODE_PRIVATE replaces the file's contents, so each call overwrites the previous flag.
 */
public void setIMEIRegistered(String data)
{
	
	try
	{
		FileOutputStream fos = context.openFileOutput("IMEIRegistration.txt", Context.MODE_PRIVATE);
		fos.write(data.getBytes());
		fos.flush();
		fos.close();
	}
	catch (Exception e) 
	{
			e.printStackTrace();
	}
}


/**
 * The context must be an Activity, or the cast throws; the result arrives in LoginDialogListener.
 */
public void showFaceBookDialog() {
	    
	facebook.authorize((Activity) context, PERMISSIONS, new LoginDialogListener());
	     
	     
	    }
/**
 * Nothing saved yields a null token and expiry 0; the return value is whether the SDK sees that as
 * a valid session.
 */
public boolean restoreCredentials(Facebook facebook) {
	SharedPreferences sharedPreferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
	facebook.setAccessToken(sharedPreferences.getString(TOKEN, null));
	facebook.setAccessExpires(sharedPreferences.getLong(EXPIRES, 0));
	
   return facebook.isSessionValid();
}


/**
 * Returns whether commit wrote the preferences.
 */
public boolean saveCredentials(Facebook facebook) {
	
	SharedPreferences.Editor editor = context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
	editor.putString(TOKEN, facebook.getAccessToken());
	editor.putLong(EXPIRES, facebook.getAccessExpires());
	System.out.println("FaceBook Tocken saved = "+(facebook.getAccessToken() != null));
	System.out.println("FaceBook Expire = "+facebook.getAccessExpires());
	return editor.commit();
}

/**
 * Logs each character with its index, then returns the characters as a new String.
 */
public String handleEmail(String str){
	
	char[] ch = str.toCharArray();
	
	for(int i=0;i<ch.length;i++)
	{
		System.out.println("ch["+i+"]="+ch[i]);
		if(ch[i] == '@'){
			System.out.println("chang done at "+i);	
			ch[i] = '@';
		}
	}
	
	String result = new String(ch);
	System.out.println("result-------"+result);
	return result;
	
	
}	
	
	public String getFBEmailID()
	{
		try{
			
				String emailId ;
				
				String graphpath = "me";
			    bundle = new Bundle();
			    bundle.putString("fields", "email");
			    
			    String data = facebook.request(graphpath, bundle);
			    System.out.println("FacebookData = "+data);
			    
			    emailId = data.substring(10, data.indexOf("\",\""));
			    System.out.println("2 your emailId = "+emailId);
			    
			    return emailId;
			    
			    }catch(Exception e){
			    	e.printStackTrace();
			    	return null;
			    }
		
		
		
	}
	
	
/**
 * Same fixed-position parse as getFBEmailID: for {"name":"Ann","id":"1"}, the value starts at
 * index 9, then is trimmed. Null on any failure.
 */
public String getFBUserName(){
		
		try{
			String graphpath = "me";
		    bundle = new Bundle();
		    bundle.putString("fields", "name");
		    
		    String data = facebook.request(graphpath, bundle);
		    String userName = data.substring(9, data.indexOf("\",\""));
		    userName = userName.trim();
		
		   
		    System.out.println("1 your userName = "+userName);
		    return userName;
		    
		    }catch(Exception e){
		    	e.printStackTrace();
		    	return null;
		    }
		
	
	}


public void test(){
	
	String emailId = "scoreuser@mail.example";
	
	
	System.out.println("1 your emailId = "+emailId);
	emailId = emailId.replace("@", "@");
	System.out.println("2 your emailId = "+emailId);
	
}



/**
 * Fetches the email field and shows the raw reply in a toast; failures are only printed.
 */
public void getUserName(){
	
	  try{
	  System.out.println("MyFacebookActivity.getUserName()");
	    String graphpath = "me";
	    System.out.println("graphpath = "+graphpath);
	    bundle = new Bundle();
	    bundle.putString("fields", "email");
	    
	    String data = facebook.request(graphpath, bundle);
	    System.out.println("FacebookData = "+data);
	    showToast("FacebookData = "+data);
	  }catch(Exception e){
		  e.printStackTrace();
		  }
}
 
	
	private void showToast(String message) {
	Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
}


/**
 * Unlike the other login dialogs, this one is cancelable. Continue needs a valid email and a
 * ticked checkbox, then starts Facebook authorization and posts the typed email. Each failure sets
 * dilaog "on", so the prompt's OK brings this dialog back.
 */
public void showEMailEntery() {
	
	View v = layoutInflater.inflate(R.layout.engine_user_mailid,null);
	final EditText user_mail_id  = (EditText)v.findViewById(R.id.user_mail_id);
	final CheckBox checkBox = (CheckBox)v.findViewById(R.id.user_check);
	TextView view = (TextView)v.findViewById(R.id.user_check_text);
	TextView terms_text = (TextView)v.findViewById(R.id.terms_text);
	AlertDialog.Builder builder = new AlertDialog.Builder(context);
	
	// The terms shown next to the checkbox are set here in code.
	terms_text.setText("This Privacy Statement pertains to your personal information. All information that you provide to Brightleaf Softworks Pvt Ltd, through online registration or Email ID requests for further information, will be dealt with as provided for in this statement.Brightleaf will save the Email ID that you provide. It may or may not be the same as that you use for Facebook. Brightleaf is committed to ensuring that your privacy is protected. We may change this policy from time to time by updating this page. Brightleaf collects and maintains your identification information for the purpose of providing you with better service, and in particular for the following reasons: Internal record keeping. We may periodically send promotional Emails about new products, special offers or other information which we think you may find interesting using the Email address which you have provided. Brightleaf Softworks Pvt. Ltd. does not sell, rent, distribute or lease your personal information to third parties unless we have your permission or are required by law to do so. In order to prevent unauthorised disclosure, we have put in place suitable physical, electronic and managerial procedures to safeguard the information we collect online.");
	
	builder.setIcon(R.drawable.engine_mig_logo);
	builder.setTitle("Login");
	builder.setView(v);
	
	// The checkbox state is read only when Continue is pressed.
	checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	
		public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
			
		}
	});
	
	builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
		
				public void onClick(DialogInterface dialog, int whichButton) {
					
					System.out.println("CheckBox  is check="+checkBox.isChecked());
					if(validateEmailID(user_mail_id.getText().toString())){
						if(checkBox.isChecked()){
						
						
						showFaceBookDialog();
						sendInfo("facebook", user_mail_id.getText().toString(), "1");
						
						}
						else {
							dilaog = "on";
							showBlankPrompt("Please accept Terms & Conditions", "OK");
						}
						
					}
					else{
						dilaog = "on";
						showBlankPrompt("Invalid Email Id.", "OK");
					}
					
				}
			});
	
	
			alertDialog = builder.create();
			alertDialog.show();
			
}


/**
 * The dialog is stored in the prompt field so its own OK handler can cancel it; it reopens email
 * entry only while dilaog is "on".
 */
public void showBlankPrompt(String title, String button_title)
{	
prompt = new AlertDialog.Builder(context).create();
prompt.setTitle("Note");
prompt.setMessage(title);
prompt.setButton(button_title, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dia, int arg1) {
        	prompt.cancel();
        	if(dilaog.equals("on"))
        	{
        		showEMailEntery();
        		
        	}
        }
});
prompt.show();
}



/**
 * Untitled note whose button only closes it, with no reopening of any dialog.
 */
public void showPrompt2(Context context, String title, String button_title){
    prompt = new AlertDialog.Builder(context).create();
    prompt.setTitle("");
    prompt.setMessage(title);
    prompt.setButton(button_title, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dia, int arg1) {
            	prompt.cancel();
            }
    });
    prompt.show();
}

/**
 * On success, saves the token and expiry, then starts an asynchronous logout whose result goes to
 * LogoutRequestListener.
 */
class LoginDialogListener implements Facebook.DialogListener {
 
    public void onComplete(Bundle values) {
    	
    	System.out.println("login complete");
        saveCredentials(facebook);
        AsyncFacebookRunner asyncRunner = new AsyncFacebookRunner(facebook);
        asyncRunner.logout(context, new LogoutRequestListener());
       
    }

public void onFacebookError1(FacebookError e) {
    showToast("Authentication with Facebook failed!");
	
}

public void onError1(DialogError e) {
    showToast("Authentication with Facebook failed!");
	
}

/**
 * Cancelling the Facebook dialog shows a short toast and nothing else changes.
 */
public void onCancel() {
    showToast("Authentication with Facebook cancelled!");
}

public void onFacebookError(FacebookError e) {
	
}

public void onError(DialogError e) {
	
}

}


/**
 * Logs a successful logout; every failure callback does nothing.
 */
class LogoutRequestListener implements AsyncFacebookRunner.RequestListener {

    public void onComplete(String response) {
        Log.d(AppConstants.tag, "Logout Successfully.");
    }
    

	public void onFacebookError(FacebookError e) {
	}
	public void onFileNotFoundException(FileNotFoundException e) {
	}
	public void onIOException(IOException e) {
	}
	public void onMalformedURLException(MalformedURLException e) {
	}
}

}
