// Stand-in for the support library's android.support.v4.app.NotificationCompat (ProGuard names, as the game calls them): a thin wrapper over android.app.Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

public class NotificationCompat {
	public static class Builder {
		private static final String DEFAULT_CHANNEL_ID = "default";
		private final Notification.Builder builder;
		
		public Builder(Context context, String channelId) {
			if (Build.VERSION.SDK_INT>=26) {
				if (channelId==null) {
					channelId = DEFAULT_CHANNEL_ID;
					NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					manager.createNotificationChannel(new NotificationChannel(channelId, "Default", NotificationManager.IMPORTANCE_DEFAULT));
				}
				builder = new Notification.Builder(context, channelId);
			}
			else {
				builder = new Notification.Builder(context);
			}
		}
		
		/** build */
		public Notification a() {
			return builder.build();
		}
		
		/** setContentIntent */
		public Builder a(PendingIntent intent) {
			builder.setContentIntent(intent);
			return this;
		}
		
		/** setLargeIcon */
		public Builder a(Bitmap icon) {
			builder.setLargeIcon(icon);
			return this;
		}
		
		/** setContentTitle */
		public Builder a(CharSequence title) {
			builder.setContentTitle(title);
			return this;
		}
		
		/** setAutoCancel */
		public Builder a(boolean autoCancel) {
			builder.setAutoCancel(autoCancel);
			return this;
		}
		
		/** setSmallIcon */
		public Builder a(int icon) {
			builder.setSmallIcon(icon);
			return this;
		}
		
		/** setContentText */
		public Builder b(CharSequence text) {
			builder.setContentText(text);
			return this;
		}
		
		/** setNumber */
		public Builder b(int number) {
			builder.setNumber(number);
			return this;
		}
		
		/** setSubText */
		public Builder c(CharSequence subText) {
			builder.setSubText(subText);
			return this;
		}
		
		/** setDefaults */
		public Builder c(int defaults) {
			builder.setDefaults(defaults);
			return this;
		}
		
		/** setContentInfo */
		public Builder d(CharSequence info) {
			builder.setContentInfo(info);
			return this;
		}
		
		/** setTicker */
		public Builder e(CharSequence ticker) {
			builder.setTicker(ticker);
			return this;
		}
	}
}
