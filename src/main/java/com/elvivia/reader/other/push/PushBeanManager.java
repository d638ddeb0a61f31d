/*
 * Holds the most recent push payload in a lazily created singleton until jumpActivity consumes it.
 * jumpActivity turns the payload into an Intent with IntentClickSkipUtils.BannerPushSkip and
 * starts it. It then calls clear, which drops both the payload and the shared instance, so the
 * next getInstance builds a fresh one.
 */
package com.elvivia.reader.other.push;

import android.app.Activity;
import android.content.Intent;

import com.elvivia.reader.model.ActionSkipModel;
import com.elvivia.reader.model.PublicIntent;
import com.elvivia.reader.other.uiUtils.IntentClickSkipUtils;

public class PushBeanManager {
    private PublicIntent pushManager;
    private static PushBeanManager pushBeanManager;

    public void clear(){
        pushManager = null;
        pushBeanManager = null;
    }

    public static PushBeanManager getInstance(){
        if(pushBeanManager==null){
            pushBeanManager = new PushBeanManager();
        }
        return pushBeanManager;
    }

    public void setPushManager(PublicIntent pushManager){
        this.pushManager = pushManager ;
    }

    public PublicIntent getPushManager(){
        return pushManager ;
    }

    public void jumpActivity(Activity activity){

        // Assigning a PublicIntent here means it is an ActionSkipModel; a payload with skip_type 0
        // or less is kept and nothing starts.
        ActionSkipModel actionSkipModel = pushManager;

        if (actionSkipModel!=null&&actionSkipModel.getSkip_type()>0){
            Intent intent = IntentClickSkipUtils.BannerPushSkip(activity, actionSkipModel.getSkip_type(),actionSkipModel.getSkip_content(),actionSkipModel.getContent_type(),actionSkipModel.getTitle(),null);
            if (intent != null) {
                activity.startActivity(intent);
            }
            // Runs whenever skip_type was positive, even if BannerPushSkip returned null, so the
            // payload is spent either way.
            clear();
        }
    }

}
