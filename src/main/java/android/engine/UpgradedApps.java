/*
 * Shows a full-screen expandable list of upgraded apps whose data all comes from EngineIO, read by
 * group position. Each group row shows an icon, the name, a cut-short description, the price and a
 * star rating. Its single child is a detail panel with WebView images and a buy button that opens
 * the app's buy link. Icons start as a bundled default. A background thread then downloads each
 * one with NetHandler, writes it into the static icon array and messages the handler, which sets a
 * fresh adapter so the rows redraw. The starting intent must carry an "AppState" string extra.
 */
package android.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollabex.babes.Calander.R;

import java.util.Vector;

public class UpgradedApps extends Activity{

	/**
	 * Owns the lists the adapter reads by group position, and is closed in onDestroy.
	 */
	EngineIO engineIO;
	/**
	 * Written by the download thread and read on the UI thread when group rows are built. Its
	 * length is the upgraded app count taken in onCreate, and it is indexed by group position.
	 */
	static	Bitmap[] icon;
	Resources resources;
	Bitmap defaultIcon;
	LayoutInflater layoutInflater;
	NetHandler netHandler;
	
	Vector<String> appName=new Vector<String>();
	Vector<String> appIcon=new Vector<String>();
	Vector<String> SmallDesc=new Vector<String>();
	Vector<String> longDesc=new Vector<String>();
	Vector<String> screenShot1=new Vector<String>();
	Vector<String> screenShot2=new Vector<String>();
	
	ExpandableListView upgradedAppsList;
	Button cancel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.engine_upgraded_apps);
		
        layoutInflater=getLayoutInflater();
		engineIO=new EngineIO(UpgradedApps.this);
		netHandler=new NetHandler(UpgradedApps.this);
		
		resources=getResources();
		defaultIcon=BitmapFactory.decodeResource(resources,R.drawable.engine_android_icon);
		
		// Every slot starts as the default icon so rows can be drawn before any download finishes.
		icon=new Bitmap[engineIO.getUpgradedAppCount()];
		for(int i=0;i<icon.length;i++){
			icon[i]=defaultIcon;
		}
		
		// Loading images in the background.
		initIcons();
		
		upgradedAppsList=(ExpandableListView) findViewById(R.id.ExpandableListView_upgraded_apps);
        // Icons are only applied by setting a new adapter, so this first adapter shows default
        // icons until the handler replaces it.
        upgradedAppsList.setAdapter(new MyExpandableListAdapter(UpgradedApps.this));
        
        cancel=(Button) findViewById(R.id.Button_cancel_upgraded_app);
        cancel.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
                
            }
        });
        
        // getExtras() is null when the intent has no extras, so callers must supply "AppState".
        // "Entry" labels the button "Back", "Exit" labels it "Exit", and any other value keeps the
        // layout's label.
        String appState = getIntent().getExtras().getString("AppState");
        if (appState.equals("Entry")){
            cancel.setText("Back");
        }else if(appState.equals("Exit")){
            cancel.setText("Exit");
        }
       
	}
	
	/**
	 * Runs on a new thread so network fetches stay off the UI thread. For each index it passes the
	 * icon URL at that index to NetHandler. A null result keeps the default icon. One message is
	 * sent per app, so with three apps the adapter is rebuilt three times.
	 */
	public void initIcons() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				// The count is asked of EngineIO again on each pass, and the array slot is written
				// by the same index.
				for(int i=0;i<engineIO.getUpgradedAppCount();i++){
					Bitmap bmp =  netHandler.getImageFromUrl(engineIO.getAppIcon().get(i));
					if(bmp!=null)
						icon[i]=bmp;
					System.out.println("gettinng "+i+" icon");
					handler.sendEmptyMessage(0);
				}
			}
		}.start();
	}
	
	/**
	 * Built at field initialisation on the UI thread, so handleMessage runs there, where the list
	 * may be changed. Setting a new adapter makes the list rebuild its rows and read the updated
	 * icon array. The message contents are ignored.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			upgradedAppsList.setAdapter(new MyExpandableListAdapter(UpgradedApps.this));
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		engineIO.close();
	}
	
	/**
	 * Group count comes from the size of EngineIO's name list. The groups array only fixes that
	 * count: its entries stay null.
	 */
	public class MyExpandableListAdapter extends BaseExpandableListAdapter {
				    
	    Context context;
	    private String[] groups;
	    public MyExpandableListAdapter(Context context) {
	    	this.context=context;
	    	groups=new String[engineIO.getAppName().size()];
	    }
	    
	public long getChildId(int groupPosition, int childPosition) {
	        return childPosition;
	    }
	    
	/**
	 * Every group has exactly one child, the detail panel for that app.
	 */
	public int getChildrenCount(int groupPosition) {
		return 1;
	    }
	    
	public TextView getGenericView() {
	        // Layout parameters for the ExpandableListView
	        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
	                ViewGroup.LayoutParams.WRAP_CONTENT,
	                64);
	        TextView textView = new TextView(UpgradedApps.this);
	        textView.setTextSize(20);
	        textView.setLayoutParams(lp);
	        // Center the text vertically
	        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
	        // Set the text starting position
	        textView.setPadding(36, 0, 0, 0);
	        return textView;
	    }
	    
	/**
	 * Inflates a new panel on every call rather than reusing convertView. groupPosition is final
	 * so the buy listener can capture it.
	 */
	public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
	    
	    View v=layoutInflater.inflate(R.layout.engine_upgraded_file2, null);
	    
	    Button buyButton=(Button) v.findViewById(R.id.Button_buy_upgraded_app);
	    WebView iconWebView=(WebView) v.findViewById(R.id.webview_icon);
	    WebView screenShot1WebView=(WebView) v.findViewById(R.id.webview_ss1);
	    WebView screenShot2WebView=(WebView) v.findViewById(R.id.webview_ss2);
	    TextView appNameTextView=(TextView) v.findViewById(R.id.TextView_upgraded_app_name);
	    TextView smallDescTextView=(TextView) v.findViewById(R.id.TextView_upgraded_app_sdesc);
	    TextView longDescTextView=(TextView) v.findViewById(R.id.TextView_upgraded_app_ldesc);
	    
	    buyButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
                // ACTION_VIEW on the buy link lets the system choose the app that handles that
                // URL.
                Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse(engineIO.getUpgradedAppBuyLinks().get(groupPosition)));
				startActivity(intent);
			}
		});
	    
	    // Assembling the HTML data to be displayed in WebViews.
	    String summary = "<html><body><img src='"+engineIO.getAppIcon().get(groupPosition)+"' width=50 height=50></body></html>";
	    // The WebViews load the images themselves from the URLs placed in the HTML, so these
	    // pictures do not use NetHandler or the icon array. The icon is shown at 50x50 and the
	    // screenshots at 150x200.
	    iconWebView.loadData(summary, "text/html", "utf-8");
    	iconWebView.setWebViewClient(new HelloWebViewClient());	
	    String summary2 = "<html><body><img src='"+engineIO.getScreenShot1().get(groupPosition)+"' width=150 height=200></body></html>";
	    screenShot1WebView.loadData(summary2, "text/html", "utf-8");
    	screenShot1WebView.setWebViewClient(new HelloWebViewClient());	
	    String summary3 = "<html><body><img src='"+engineIO.getScreenShot2().get(groupPosition)+"' width=150 height=200></body></html>";
	    screenShot2WebView.loadData(summary3, "text/html", "utf-8");
    	screenShot2WebView.setWebViewClient(new HelloWebViewClient());	
	    
	    // Setting the text to textViews.
	    appNameTextView.setText(engineIO.getAppName().get(groupPosition));
	    smallDescTextView.setText(engineIO.getSmallDesc().get(groupPosition));
	    longDescTextView.setText(engineIO.getLongDesc().get(groupPosition));
	    
	    return v;
        
	    }
	
	public Object getGroup(int groupPosition) {
	        // Always null, since the array entries are never set.
	        return groups[groupPosition];
	    }
	    
	public int getGroupCount() {
	        return groups.length;
	    }
	    
	/**
	 * Ids are the positions themselves, which is what hasStableIds promises.
	 */
	public long getGroupId(int groupPosition) {
	        return groupPosition;
	    }
	    
	/**
	 * Any exception while building the row, such as a missing or non-numeric rating or a short
	 * list, is caught and the row as built so far is returned.
	 */
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			// Starts as convertView but is replaced at once by a new layout, so recycled views are
			// never reused.
			View v = convertView;
			try{
		    
				RelativeLayout layout = new RelativeLayout(context);
				v=layout;
		        layout.setPadding(0, 5, 0, 5);
		        
		        
		        RelativeLayout.LayoutParams mainlayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		        
		        RelativeLayout.LayoutParams iconlayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		        iconlayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		        ImageView imageView = new ImageView(context);
		        // Ids 1 to 5 only need to be unique inside this RelativeLayout, because the
		        // RIGHT_OF and BELOW rules find siblings by these ids.
		        imageView.setId(1);
		        imageView.setPadding(5, 0, 0, 0);
		        imageView.setImageBitmap(icon[groupPosition]);
		        layout.addView(imageView,iconlayout);
		        
		        RelativeLayout.LayoutParams text1layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		        text1layout.addRule(RelativeLayout.RIGHT_OF,imageView.getId());
		        
		        TextView textView =new TextView(context);
		        textView.setText(engineIO.getAppName().get(groupPosition));
		        textView.setTextColor(Color.BLACK);
		        textView.setTextSize(20);
		        textView.setPadding(5, 0, 0, 0);
		        textView.setTypeface(Typeface.SERIF);
		        textView.setId(2);
		        
		        RelativeLayout.LayoutParams text2Layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		        // The rules store the sibling id rather than the view, so they can be built before
		        // textView is added.
		        text2Layout.addRule(RelativeLayout.RIGHT_OF,imageView.getId());
		        text2Layout.addRule(RelativeLayout.BELOW,textView.getId());
		        layout.addView(textView,text1layout);
		        
		        TextView textView2 =new TextView(context);
		        String desc= engineIO.getSmallDesc().get(groupPosition);
		        // Example: a 30-character description is cut to its first 18 characters. "..." is
		        // added in all cases, so a 10-character one also ends in "...".
		        if(desc.length()>18)
		        	desc=desc.substring(0, 18);
		        textView2.setText(desc+"...");
		        textView2.setPadding(5, 0, 0, 0);
		        textView2.setId(3);
		        textView2.setTextColor(Color.BLACK);
		        layout.addView(textView2,text2Layout);
		        
		        RelativeLayout.LayoutParams text3layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		        text3layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		        
		        TextView textView3 =new TextView(context);
		        // A price whose first character is '0' (for example "0.00") shows as "Free".
		        if(engineIO.getPrice().get(groupPosition)!=null && engineIO.getPrice().get(groupPosition).startsWith("0"))
		        	textView3.setText("Free");
		        else
		        	textView3.setText(engineIO.getPrice().get(groupPosition));
		        textView3.setPadding(0, 5, 5, 0);
		        textView3.setTextColor(Color.BLACK);
		        textView3.setId(4);
		        layout.addView(textView3,text3layout);
		        
		        
		        // A fixed 50-pixel width on the right, placed under the price by its id.
		        RelativeLayout.LayoutParams starlayout = new RelativeLayout.LayoutParams(50, RelativeLayout.LayoutParams.WRAP_CONTENT);
		        starlayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		        starlayout.addRule(RelativeLayout.BELOW,textView3.getId());
		        ImageView starimageView = new ImageView(context);
		        starimageView.setId(5);
		        starimageView.setPadding(0, 0, 5, 0);
		        // The rating string is parsed again in each branch. 0 to 5 pick the matching star
		        // drawable, for example "3" picks engine_star3. Any other number leaves the image
		        // empty.
		        if(Integer.parseInt(engineIO.getRating().get(groupPosition))==1)
		        starimageView.setImageResource(R.drawable.engine_star1);
		        else if(Integer.parseInt(engineIO.getRating().get(groupPosition))==2)
		        	starimageView.setImageResource(R.drawable.engine_star2);
		        else if(Integer.parseInt(engineIO.getRating().get(groupPosition))==3)
		        	starimageView.setImageResource(R.drawable.engine_star3);
		        else if(Integer.parseInt(engineIO.getRating().get(groupPosition))==4)
		        	starimageView.setImageResource(R.drawable.engine_star4);
		        else if(Integer.parseInt(engineIO.getRating().get(groupPosition))==5)
		        	starimageView.setImageResource(R.drawable.engine_star5);
		        else if(Integer.parseInt(engineIO.getRating().get(groupPosition))==0)
		        	starimageView.setImageResource(R.drawable.engine_star0);
		        layout.addView(starimageView,starlayout);
		        
		        
			}catch(Exception e){
				e.printStackTrace();
				return v;
			}
		    return v;
	    
	    }
	    
	    
	public boolean isChildSelectable(int groupPosition, int childPosition) {
	        return true;
	    }
	    
	    @Override
	public boolean hasStableIds() {
			return true;
	    }

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Child views are built straight from EngineIO, so no child object is returned.
		return null;
	}
	}
}
