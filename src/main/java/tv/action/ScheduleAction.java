package tv.action;

import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import tv.TVMIDlet;
import tv.app.data.Message;
import tv.data.model.Schedule;
import tv.request.BillTask;
import tv.request.SmsSentTask;
import tv.store.Strings;
import tv.app.ui.items.popup.MessagePage;

/**
 * The short-number payment: sends the short number's prefix as an SMS to that number through the
 * phone's messaging, reports the outcome to the service (SmsSentTask), then shows the account
 * again, or an error page when the SMS did not go.
 */
public final class ScheduleAction extends ActionBase {
    private TVMIDlet midlet;
    private Schedule schedule;

    public ScheduleAction(TVMIDlet midlet, Schedule schedule) {
        this.midlet = midlet;
        this.schedule = schedule;
    }

    protected final boolean execute() {
        if (actionCode == 0) {
            TVMIDlet.getCanvas().showLoading();
            new Thread(new Runnable() {
                public void run() {
                    send();
                }
            }).start();
            return true;
        }
        return false;
    }

    private void send() {
        String status = "1";
        String exception = "";
        MessageConnection connection = null;
        try {
            connection = (MessageConnection) Connector.open("sms://" + schedule.number);
            TextMessage sms = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
            sms.setPayloadText(schedule.prefix);
            connection.send(sms);
        } catch (Exception e) {
            // No messaging, no permission or no network: the SMS was not sent.
            status = "0";
            exception = e.toString();
        } finally {
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (Exception e) {
            }
        }
        Hashtable report = new Hashtable();
        report.put("sms_short_number", schedule.number);
        report.put("sms_text", schedule.prefix);
        report.put("sms_status", status);
        report.put("sms_exception", exception);
        new SmsSentTask(report, midlet, -1).run();
        if (status.equals("1")) {
            Hashtable params = new Hashtable();
            params.put("lng_id", TVMIDlet.langId());
            params.put("bill_build_type", new Integer(0));
            new BillTask(midlet, params, 15).run();
        } else {
            new MessagePage(new Message(Strings.texts[23], Strings.texts[24])).show();
        }
    }
}
