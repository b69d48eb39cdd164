/*
 * Asks for confirmation through the LoginScreenCommand page flow, then logs out. On confirm it
 * shows loading, clears the stored credentials, account, profile and settings, and starts exactly
 * one background request on a new thread: a version check when no link is known yet, otherwise a
 * login request.
 */
package tv.action;

import java.util.Hashtable;

import tv.TVMIDlet;
import tv.request.LoginRequest;
import tv.request.VersionRequest;
import tv.app.ui.items.popup.ChatPage;
import tv.app.data.Message;
import tv.store.Strings;

public final class LogoutCommand extends LoginScreenCommand {
    public LogoutCommand(TVMIDlet app) {
        super(app);
    }
    
    public ChatPage createPage() {
        ChatPage page = new ChatPage(new Message(Strings.texts[44], Strings.texts[120]));
        page.setCaption(Strings.texts[22]);
        page.setNote(Strings.texts[21]);
        page.setData(this);
        return page;
    }
    public void onConfirm() {
        TVMIDlet.getCanvas().showLoading();             
        // After this, any action that reads account, profile or settings, such as
        // LoadLanguagesCommand, needs them set again first.
        TVMIDlet.getState().credentials = null;
        TVMIDlet.getState().account = null;
        TVMIDlet.getState().profile = null;
        TVMIDlet.getState().settings = null;
        // Without a version answer, this sends the same version check as RegisterCommand and returns, so
        // only one request starts per confirm.
        if(TVMIDlet.getState().link == null){
            Hashtable hashtable = new Hashtable();
            // The version is read from the MIDlet-Version application property; request_id "1" is
            // the value HandleResponseCommand tests before starting a LoginRequest.
            hashtable.put("version", midlet.getAppProperty("MIDlet-Version"));
            hashtable.put("lng_id", TVMIDlet.langId());
            hashtable.put("request_id", "1");
            VersionRequest request = new VersionRequest(hashtable, midlet, -1);
            Thread thread = new Thread(request);
            thread.start();
            return;
        }
        Hashtable hashtable = new Hashtable();
        hashtable.put("lng_id", TVMIDlet.langId());
        // With one, only a login request is sent, carrying just lng_id.
        LoginRequest request = new LoginRequest(hashtable, midlet, -1);
        Thread thread = new Thread(request);
        thread.start();
    }
}
