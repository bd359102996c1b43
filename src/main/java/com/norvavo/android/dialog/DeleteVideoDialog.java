package com.norvavo.android.dialog;

import android.content.Context;

import com.norvavo.android.R;

/**
 * Class is responsible for displaying a basic prompt to delete a video
 *
 */
public class DeleteVideoDialog extends DeleteScreenshotDialog
{

   public DeleteVideoDialog(Context context)
   {
      super(context);
   }
   
   /**
    * Returns the same string resource as the screenshot dialog, so both prompts read alike.
    */
   @Override
   protected int getBodyText() {
	      return R.string.applause_delete_attachment_title;
   }

}
