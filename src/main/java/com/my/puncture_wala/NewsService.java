/*
 * Fetches the latest news text from a web service, stores it through dbAdapter.update2 under the
 * key "1", then broadcasts the action "com.my.puncturewala.Activity1". Every path, success or
 * failure, ends in such a store and broadcast; failures store a fixed message instead of news.
 * Work starts in onStart and finishes in AsyncHttpPost.onPostExecute on the main thread.
 */
package com.my.puncture_wala;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsService extends Service{
	CheckNetwork cn;Cursor c;
	dbAdapter dbAdapter;
	String news="";
@Override
public IBinder onBind(Intent arg0) {
return null;
}

@Override
public void onCreate() {
super.onCreate();
        
 }

@Override
public void onDestroy() {
super.onDestroy();
    
}

@Override
public void onStart(Intent intent, int startId) {
// The default onStartCommand calls onStart for each start request, so this runs on every start.
super.onStart(intent, startId);
    cn=new CheckNetwork(this);
    dbAdapter=new dbAdapter(this);
    // Opened before either branch because both the offline path and onPostExecute write through
    // it.
    dbAdapter.open();
	if(cn.connectionAvailable()){
		AsyncHttpPost asyncHttpPost = new AsyncHttpPost();	
        asyncHttpPost.execute("https://tyre-help.example/admin/php/news.php");
	}else{
		news="Unable to get latest news (Network unavailable)";
		boolean b=dbAdapter.update2("1",news);
		Log.v("MYAPP",b+"");
		Intent i=new Intent();
		i.setAction("com.my.puncturewala.Activity1");
		sendBroadcast(i);
	}				

}

@Override
public int onStartCommand(Intent intent, int flags, int startId) {
return super.onStartCommand(intent, flags, startId);  
}

public class AsyncHttpPost extends AsyncTask<String, String, String> {
	@Override
    protected String doInBackground(String... params) {
       try {
   	   
   		   HttpClient httpClient = new DefaultHttpClient();
   		   HttpPost httpPost = new HttpPost(params[0]);

   		   List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
   		   
   		   // The request is a POST with an empty form body.
   		   UrlEncodedFormEntity urlEntity = new UrlEncodedFormEntity(nameValuePairs);
   		   httpPost.setEntity(urlEntity);
   		   HttpResponse httpResponse = httpClient.execute(httpPost);
   	    
   		   BufferedReader in = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
   		   StringBuffer sb = new StringBuffer("");
   		   String line = "";
   		   String NL = System.getProperty("line.separator");
   		   while ((line = in.readLine()) != null) {
   			   sb.append(line + NL);
   		   }
   		   in.close();
   		   String result = sb.toString();
   		   return result;
   	   }catch(Exception e){
   		news="Unable to get latest news (Network unavailable)";
   		return news;
   	   }
       }
        

     protected void onPostExecute(String result) {
       Log.v("MYAPP","RESULT: "+result.length()+" "+result);
      // The length test lets short bodies through: "{}" plus a newline is 3 characters, passes,
      // then getString("details") throws and the fallback is stored.
      if(result.length()>2){
      try {
         JSONObject json = new JSONObject(result);
        // The body must be a JSON object with a "details" string.
        news=json.getString("details");
        
     
        Log.v("MYAPP","ACCESS: "+news);

        boolean b=dbAdapter.update2("1",news);
		Log.v("MYAPP",b+"");
		Intent i=new Intent();
		i.setAction("com.my.puncturewala.Activity1");
		sendBroadcast(i);
        
      } catch (JSONException e) {
    	  news="Unable to get latest news (Network unavailable)";
    	  boolean b=dbAdapter.update2("1",news);
  		Log.v("MYAPP",b+"");
  		Intent i=new Intent();
  		i.setAction("com.my.puncturewala.Activity1");
  		sendBroadcast(i);
      }
      }else{
    	  news="Unable to get latest news (Network unavailable)";
    	  boolean b=dbAdapter.update2("1",news);
  		Log.v("MYAPP",b+"");
  		Intent i=new Intent();
  		i.setAction("com.my.puncturewala.Activity1");
  		sendBroadcast(i);
      }
    }
  }
}
