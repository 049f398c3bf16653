/*
 * Handles a pick from the file-browser list. It moves the browser into the chosen entry's folder
 * and refreshes the path label, then loads the entry as a font or opens it in VideoPlayer, as
 * MediaFileUtils decides.
 */
package com.jalnevo.player;

import android.content.DialogInterface;
import android.content.Intent;

import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

final class FileListClickListener implements DialogInterface.OnClickListener
{
	final FileBrowser.FileBrowserDialog fileBrowserDialog;
    /**
     * Full paths, looked up by the clicked item's position.
     */
    private final ArrayList paths;

    FileListClickListener(FileBrowser.FileBrowserDialog fileBrowserDialog, ArrayList paths)
    {
        super();
        this.fileBrowserDialog = fileBrowserDialog;
        this.paths = paths;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // The index must fall within paths, or get throws.
        String path = (String)paths.get(which);
        System.out.println("path:"+path);
        // The folder is the text before the last slash, so "/sdcard/movies/a.mp4" gives
        // "/sdcard/movies"; a path with no slash makes substring throw.
        fileBrowserDialog.fileBrowser.setDirectory(fileBrowserDialog.fileBrowser.navigator.normalize(path.substring(0, path.lastIndexOf("/"))));
        fileBrowserDialog.fileBrowser.pathLabel.setText(fileBrowserDialog.fileBrowser.navigator.currentPath());
        File file = new File(path);
        System.out.println("Current Dir:"+fileBrowserDialog.fileBrowser.navigator.currentPath());
        // The font test runs first, so a path that both tests accept is loaded as a font and never
        // played.
        if(MediaFileUtils.isFontFile(file.getPath())){
        	AVPlayerMain.loadFont(file.getPath());
        	System.out.print("Font file selected");
        }else if(MediaFileUtils.isVideoFile(file.getPath())){
            // A video path that no longer exists is ignored, after the folder change has already
            // happened.
            if(file.exists()){
            	String absolutePath = file.getPath();
                Intent intent = new Intent(fileBrowserDialog.fileBrowser.activity, VideoPlayer.class);
                intent.setData(Uri.fromFile(file));
                fileBrowserDialog.fileBrowser.activity.startActivity(intent);
            }
        }
    }
}
