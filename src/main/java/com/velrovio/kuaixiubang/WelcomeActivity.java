/*
 * A splash screen that decides what to show and where to go next. When the network is up, it first
 * fetches the start image (what 2). If that parses and the network is still up, it then fetches
 * the guide pages (what 1). After that, or on any failure, welcomeView fades in over 2 seconds.
 * AnimationImpl picks the picture when the fade starts and calls skip when it ends. skip opens the
 * guide or MainActivity and stores the start-image version in "welcome" prefs. On an offline or
 * failed path, MainActivity is started at once and skip only finishes this activity.
 */
package com.velrovio.kuaixiubang;

import MyActivityManager.MyActivityManager_2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

import com.velrovio.httppost.HttpPost;
import com.velrovio.jiexi.JieXi;
import com.velrovio.moudle.A_YinDao_Moudle;
import com.velrovio.moudle.WelcomeMoudle;
import com.velrovio.url.Url;
import com.velrovio.utils.NetWork;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class WelcomeActivity extends Activity {
    private ImageView welcomeView = null;
    private SharedPreferences mySharedPreferences;
    /**
     * Set from the what 2 reply and read by AnimationImpl and skip. It stays null when offline or
     * when the parse fails.
     */
    private WelcomeMoudle welcomemoudle;
    /**
     * Set from the what 1 reply. It can only become non-null after welcomemoudle has parsed,
     * because the guide request is started only then.
     */
    private A_YinDao_Moudle a_yindao_moudle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        MyActivityManager_2 mam = MyActivityManager_2.getInstance();
        mam.pushOneActivity(this);
        welcomeView = (ImageView)findViewById(R.id.img_bg);
        // Only the start-image request starts here. The guide request waits for its reply in the
        // handler.
        if(NetWork.isNetworkAvailable(WelcomeActivity.this)==true){
			Thread thread = new Thread(runnable2);
	        thread.start();
		}else{
			Toast.makeText(WelcomeActivity.this, "连接失败，请检查网络！", Toast.LENGTH_LONG).show();
			Intent intent=new Intent(WelcomeActivity.this, MainActivity.class);
			startActivity(intent);
			// The fade still runs after MainActivity is started, so AnimationImpl and skip can
			// finish this activity.
			AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
	        alphaAnimation.setDuration(2000);
	        welcomeView.startAnimation(alphaAnimation);
	        alphaAnimation.setAnimationListener(new AnimationImpl());
		}
    }
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
         if(msg.what==1){
        	 // A failed guide request (no obj) opens MainActivity as the offline start does.
        	 a_yindao_moudle = msg.obj==null ? null : JieXi.yindao_jiexi(msg.obj.toString());//解析
        	 if(a_yindao_moudle==null){
        		 Toast.makeText(WelcomeActivity.this, "连接失败，请检查网络！", Toast.LENGTH_LONG).show();
        		 Intent intent=new Intent(WelcomeActivity.this, MainActivity.class);
        		 startActivity(intent);
        	 }
        	 // The fade runs whether or not the guide parsed, so skip is always reached on this
        	 // path.
        	 AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
             alphaAnimation.setDuration(2000);
             welcomeView.startAnimation(alphaAnimation);
             alphaAnimation.setAnimationListener(new AnimationImpl());
         }
         if(msg.what==2){
        	 welcomemoudle = msg.obj==null ? null : JieXi.welcome(msg.obj.toString());//解析
        	 // The network is checked again between the two requests, and the offline path is
        	 // repeated if it dropped or the start-image request failed (no obj).
        	 if(welcomemoudle!=null && NetWork.isNetworkAvailable(WelcomeActivity.this)==true){
     			// The guide request runs only after the start image has parsed, which keeps the
     			// order of the two requests fixed.
     			Thread thread = new Thread(runnable);
     	        thread.start();
     		}else{
     			Toast.makeText(WelcomeActivity.this, "连接失败，请检查网络！", Toast.LENGTH_LONG).show();
     			Intent intent=new Intent(WelcomeActivity.this, MainActivity.class);
     			startActivity(intent);
     			AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
     	        alphaAnimation.setDuration(2000);
     	        welcomeView.startAnimation(alphaAnimation);
     	        alphaAnimation.setAnimationListener(new AnimationImpl());
     		}
         }
        }
        };

	/**
	 * Routes by guide version. "yindao" in "test2" defaults to 0. If it is lower than the server
	 * guide version (for example 2 < 3), the guide opens with that version as an extra. Otherwise,
	 * or with no guide pages, MainActivity opens.
	 */
	private void skip() {
		mySharedPreferences = getSharedPreferences("test2", Activity.MODE_PRIVATE); 
		int yindao=mySharedPreferences.getInt("yindao", 0);
		// When a_yindao_moudle is non-null, welcomemoudle is non-null too, because the guide
		// request starts only after a successful start-image parse. That is why welcomemoudle can
		// be dereferenced below without a check.
		if(a_yindao_moudle!=null && NetWork.isNetworkAvailable(WelcomeActivity.this)==true){
			// With no start image on the server, no "welcome" version is stored, so the next
			// launch compares against the old stored value.
			if(welcomemoudle.getData().size()==0){
				// Only the first guide entry's version counts. If the stored value is 2 and the
				// server has 3, the guide opens; if both are 3, MainActivity opens.
				if(a_yindao_moudle.getData().size()>0 && yindao<a_yindao_moudle.getData().get(0).getVersionCode()){
					Intent intent=new Intent(this, A_YinDaoActivity.class);
		        	intent.putExtra("yindao", a_yindao_moudle.getData().get(0).getVersionCode());
					startActivity(intent);
					finish();
				}else{
					Intent mainIntent = new Intent(WelcomeActivity.this, MainActivity.class);     	    	
	            	startActivity(mainIntent);
	            	finish();
				}
				finish();
			}else{
				if(a_yindao_moudle.getData().size()>0 && yindao<a_yindao_moudle.getData().get(0).getVersionCode()){
					Intent intent=new Intent(this, A_YinDaoActivity.class);
		        	intent.putExtra("yindao", a_yindao_moudle.getData().get(0).getVersionCode());
					mySharedPreferences = getSharedPreferences("welcome",Activity.MODE_PRIVATE);
		    		SharedPreferences.Editor editor = mySharedPreferences.edit();
		    		// The start image's version is stored here after it has been shown. For
		    		// example, if the stored value is 4 and the server has 5, the server image
		    		// shows this time and 5 is saved. On the next launch 5 > 5 is false, so the
		    		// bundled drawable shows.
		    		editor.putInt("versionCode", welcomemoudle.getData().get(0).getVersionCode());
		    		editor.commit();
					startActivity(intent);
					finish();
				}else{
					Intent mainIntent = new Intent(WelcomeActivity.this, MainActivity.class);
	    			mySharedPreferences = getSharedPreferences("welcome",Activity.MODE_PRIVATE);
		    		SharedPreferences.Editor editor = mySharedPreferences.edit();
		    		editor.putInt("versionCode", welcomemoudle.getData().get(0).getVersionCode());
		    		editor.commit();
	            	startActivity(mainIntent);
	            	finish();
				}
			}
		}else{
			// MainActivity was opened already on the offline or failed path.
			Toast.makeText(WelcomeActivity.this, "连接失败，请检查网络！", Toast.LENGTH_LONG).show();
			finish();
		}
	}
	
	
	/**
	 * A null result or a failed request posts what 1 with no obj, which leads on as offline.
	 */
	Runnable runnable = new Runnable() {
        @Override
        public void run() {
         // Only the action is sent; the guide list needs no other field.
         Map<String, String>map = new HashMap<String, String>();
         map.put("action", "getNewGuidePages");
         try {
          String result = HttpPost.sendPostRequest(Url.dizhi, map, "UTF-8");
          Message msg = new Message();
          msg.what = 1;
          msg.obj = result;
          if(msg.obj!=null){
         	 handler.sendMessage(msg);
          }else{
         	 handler.sendEmptyMessage(1);
          }
         } catch (Exception e) {
          e.printStackTrace();
          handler.sendEmptyMessage(1);
         }
        }
      };
      
      Runnable runnable2 = new Runnable() {
          @Override
          public void run() {

           Map<String, String>map = new HashMap<String, String>();
           map.put("action", "getStartImage");
           try {
            String result = HttpPost.sendPostRequest(Url.dizhi, map, "UTF-8");
            Message msg = new Message();
            msg.obj = result;
            msg.what = 2;
            // A null result or a failed request posts what 2 with no obj; the handler then
            // toasts and takes the offline path.
            if(msg.obj==null){
         	   handler.sendEmptyMessage(2);
            }else{
         	   handler.sendMessage(msg);
            }
           } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(2);
           }
          }
        };
		
		
	/**
	 * Both of its used callbacks run on the UI thread with the fields already set by the handler,
	 * because the fade starts only from the handler or the offline branch in onCreate.
	 */
	private class AnimationImpl implements Animation.AnimationListener {

		
        @Override
        public void onAnimationStart(Animation animation) {
        	// Reads the start-image version last recorded by skip, defaulting to 0, so on a first
        	// run any server version above 0 is shown.
        	mySharedPreferences = getSharedPreferences("welcome", Activity.MODE_PRIVATE);
        	int welcome=mySharedPreferences.getInt("versionCode", 0);
        	// The network is checked again when the fade starts. If it is offline, or the start
        	// image failed, the bundled drawable is used.
        	if(welcomemoudle!=null && NetWork.isNetworkAvailable(WelcomeActivity.this)==true){
        		if(welcomemoudle.getData().size()==0){
        			welcomeView.setBackgroundResource(R.drawable.kuaixiubang);
        		}else if(welcomemoudle.getData().get(0).getVersionCode()>welcome){
        			// The server image is loaded into the view's image from Url.path1 plus the
        			// returned path. The other branches set the background instead.
        			ImageLoader.getInstance().displayImage(Url.path1+welcomemoudle.getData().get(0).getImages(), welcomeView);
        		}else{
        			welcomeView.setBackgroundResource(R.drawable.kuaixiubang);	
        		}
        	}else{
        		welcomeView.setBackgroundResource(R.drawable.kuaixiubang);
        	}
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            /* 动画结束后跳转页面 */
            skip();
        }
    }
	
	/**
	 * Returns the installed versionCode of the named package, or -1 if the package manager cannot
	 * find it.
	 */
	public static int getVerCode(Context context) {      
        int verCode = -1;      
        try {      
            verCode = context.getPackageManager().getPackageInfo("com.velrovio.kuaixiubang", 0).versionCode;      
        } catch (PackageManager.NameNotFoundException e) {      
            Log.e("msg", e.getMessage());    
        }      
        return verCode;      
   }
	
	/**
	 * 返回
	 */
	@Override
	public void onBackPressed() {
		
		// After the normal back handling and finish, finishAllActivity is called on the same
		// shared MyActivityManager_2 instance that onCreate pushed this activity onto.
		super.onBackPressed();
		finish();
		MyActivityManager_2 my = MyActivityManager_2.getInstance();
        my.finishAllActivity();
	}
	
}
