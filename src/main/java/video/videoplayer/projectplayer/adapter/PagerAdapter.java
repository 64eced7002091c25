/*
 * Supplies the main tab fragments: videos at position 0, folders at 1 and the WhatsApp status list
 * at 2, with the tab count passed in by the caller. Each fragment is built on first request and
 * cached in a field, so this adapter hands back the same instance for repeated calls on a
 * position. Titles follow the same position order.
 */
package video.videoplayer.projectplayer.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import video.videoplayer.projectplayer.fragment.FolderFragment;
import video.videoplayer.projectplayer.fragment.VideoFragment;
import video.videoplayer.projectplayer.fragment.WhatsappFragment;

public class PagerAdapter extends FragmentStatePagerAdapter {


    private int tabCount;
    private VideoFragment videoFragment;
    private FolderFragment folderFragment;
    private WhatsappFragment whatsappFragment;


    /**
     * number becomes getCount, but getItem only has fragments for positions 0 to 2.
     */
    public PagerAdapter(FragmentManager fm, int number) {
        super(fm);
        this.tabCount = number;
    }

    @Override
    public Fragment getItem(int position) {
        if(position == 0) {
            if (videoFragment == null) {
                videoFragment = new VideoFragment();
            }
            return videoFragment;
        } else if(position == 1) {
            if (folderFragment == null) {
                folderFragment = new FolderFragment();
            }
            return folderFragment;
        }else if(position == 2) {
            if (whatsappFragment == null) {
                whatsappFragment = new WhatsappFragment();
            }
            return whatsappFragment;
        } else {
            // Positions past 2 get no fragment.
            return null;
        }
    }




    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return "Videos";
        } else if(position==1){
            return "Folders";
        }else{
            // Every position other than 0 and 1 is titled "Whatsapp".
            return "Whatsapp";
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
