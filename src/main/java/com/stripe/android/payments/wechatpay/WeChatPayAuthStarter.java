/*
 * Starts the WeChat Pay authentication screen in one of two ways. The private constructor
 * restricts subclasses to this file's nested types, which call the marker constructor with null.
 * Modern hands the arguments to an activity launcher. Legacy opens WeChatPayAuthActivity through a
 * host with a request code.
 */
package com.stripe.android.payments.wechatpay;

import com.stripe.android.view.AuthActivityStarter;
import com.stripe.android.view.AuthActivityStarterHost;

import androidx.activity.result.ActivityResultLauncher;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class WeChatPayAuthStarter implements AuthActivityStarter<WeChatPayAuthContract.Args> {
   private WeChatPayAuthStarter() {
   }

   public WeChatPayAuthStarter(DefaultConstructorMarker marker) {
      this();
   }

   public static final class Modern extends WeChatPayAuthStarter {
      private final ActivityResultLauncher launcher;

      public Modern(ActivityResultLauncher launcher) {
         super(null);
         this.launcher = launcher;
      }

      @Override
      public void start(WeChatPayAuthContract.Args args) {
         this.launcher.launch(args);
      }
   }

   public static final class Legacy extends WeChatPayAuthStarter {
      private final AuthActivityStarterHost host;
      private final int requestCode;

      public Legacy(AuthActivityStarterHost host, int requestCode) {
         super(null);
         this.host = host;
         this.requestCode = requestCode;
      }

      @Override
      public void start(WeChatPayAuthContract.Args args) {
         // The arguments travel as a bundle, and the request code identifies this result when the
         // host receives it.
         this.host.startActivityForResult(WeChatPayAuthActivity.class, args.toBundle(), this.requestCode);
      }
   }
}
