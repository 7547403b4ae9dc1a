/*
 * Routes each incoming broadcast to a handler chosen by matching its action against entries of the
 * decoded STRINGS table, after a gate check on the application context. Most branches pass work to
 * ServiceInterface, either by posting numeric report codes with a message id or by handing it data
 * taken from the intent's data string. One branch shows a Toast whose text may be coloured by
 * computed span offsets. Another rebroadcasts the intent under a permission. The network branch
 * flips the shared a.b flag, bumps counters in ab and can resend the static pendingMessage.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.a_2;
import cn.jpush.android.util.ab;
import cn.jpush.android.util.ac;
import cn.jpush.android.util.r;
import cn.jpush.android.util.z;

import java.io.File;

public class PushReceiver extends BroadcastReceiver
{
    /**
     * Filled once in the static block and only read afterwards, so every handler looks up its
     * action names and extra keys by fixed index.
     */
    private static final String[] STRINGS;
    /**
     * Shared static slot read by the network branch, which passes a non-null value to
     * cn.jpush.android.api.k.b once a connection is reported; nothing in this class clears it
     * afterwards.
     */
    public static cn.jpush.android.a.d pendingMessage;

    static
    {
        String[] encoded = new String[] {
                "", "", "", "", "", "", "",
                "", "", "", "", "", "", "",
                "", "", "", "", "", "", "",
                "", "", "", "", "", "", "",
                "", "", "", "", "", "", "",
                "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        // each string is XOR-ed with a repeating five-value key
        for (int n = 0; n < encoded.length; n++)
        {
            char[] cs = encoded[n].toCharArray();
            for (int i = 0; i < cs.length; i++)
            {
                int k = i % 5;
                cs[i] = (char) (cs[i] ^ (k == 0 ? 110 : k == 1 ? 34 : k == 2 ? 101 : k == 3 ? 56 : 115));
            }
            // Interning lets equal decoded strings share one instance, so they can also be
            // compared by reference elsewhere.
            decoded[n] = new String(cs).intern();
        }
        STRINGS = decoded;
        pendingMessage = null;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        String tag = STRINGS[15];
        r.b();
        // The gate check runs before the null-action check, so a failing gate drops even malformed
        // intents silently.
        if (!a_2.a(context.getApplicationContext()))
            return;
        if (action == null)
            return;
        if (action.equals(STRINGS[32]))
        {
            z.a(context);
            cn.jpush.android.c.k.d(context);
            if (PushService.a())
            {
                ServiceInterface.a(context, 500);
                return;
            }
            r.c();
            return;
        }
        String alternateId = "";
        // Looks up a stored record for the data string and also hands the same string, passed
        // through l.a, to ServiceInterface, whether or not a record exists.
        if (action.equals(STRINGS[35]))
        {
            String data = intent.getDataString().replace(STRINGS[3], "");
            String record = cn.jpush.android.a.c.a(context, data);
            ServiceInterface.a(context, l.a(data));
            try
            {
                if (!TextUtils.isEmpty(record))
                {
                    // The record's fields are positional: index 0 is the message id, index 1 is
                    // optional and defaults to an empty value, and index 2 is an optional
                    // alternate id. A one-field record therefore yields value "" and no alternate
                    // id.
                    String[] fields = record.split("");
                    if (fields.length <= 0)
                        return;
                    String messageId = fields[0];
                    ServiceInterface.a(messageId, 1002, context);
                    String value;
                    if (fields.length >= 2)
                        value = fields[1];
                    else
                        value = "";
                    if (fields.length >= 3)
                        alternateId = fields[2];
                    r.e();
                    // Code 1100 is reported only when the value differs from STRINGS[1] and
                    // cn.jpush.android.c.a.a returns false for this data and value.
                    if (!value.equals(STRINGS[1]) && !cn.jpush.android.c.a.a(context, data, value))
                    {
                        r.b();
                        ServiceInterface.a(messageId, 1100, context);
                    }
                    // Prefers the alternate id, and falls back to the message id when ac.a holds
                    // for the alternate one (for example, when no third field was present).
                    cn.jpush.android.api.k.a(context, !ac.a(alternateId) ? alternateId : messageId);
                }
            }
            catch (Exception exception)
            {
                exception.getMessage();
                r.e();
                return;
            }
        } else
        if (action.equals(STRINGS[25]))
        {
            ServiceInterface.a(context, l.b(intent.getDataString().replace(STRINGS[3], "")));
            return;
        } else
        if (action.equals(STRINGS[33]))
        {
            // Both PushService.m and PushService.a() must hold. Otherwise the branch does nothing
            // and falls through to the end of the method.
            if (PushService.m && PushService.a())
            {
                ServiceInterface.e(context);
                return;
            }
        } else
        if (action.equals(STRINGS[40]))
        {
            cn.jpush.android.a.d messagedata = (cn.jpush.android.a.d) intent.getSerializableExtra(STRINGS[22]);
            // The cast to cn.jpush.android.a.h below runs only after messagedata.a() returns true,
            // so that check guards the cast.
            if (messagedata != null && messagedata.a())
            {
                ServiceInterface.a(messagedata.c, 1015, context);
                cn.jpush.android.a.h h1 = (cn.jpush.android.a.h) messagedata;
                Intent intent2 = new Intent();
                // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK. A receiver's Context is not an
                // Activity, so startActivity needs this flag to open a new task.
                intent2.addFlags(0x10000000);
                intent2.setAction(STRINGS[11]);
                // Builds a file Uri from the path in h1.ag and sets an explicit MIME type so the
                // system can pick an app to handle the file.
                intent2.setDataAndType(Uri.fromFile(new File(h1.ag)), STRINGS[6]);
                context.startActivity(intent2);
            }
            return;
        } else
        if (action.startsWith(STRINGS[28]))
        {
            // Two early exits: when ServiceInterface.k reports true, or when
            // cn.jpush.android.c.a.o reports false. In both cases the broadcast is left to other
            // receivers.
            if (ServiceInterface.k(context))
            {
                r.c();
                return;
            }
            if (!cn.jpush.android.c.a.o(context))
            {
                r.c();
                return;
            }
            String first = intent.getStringExtra(STRINGS[17]);
            if (ac.a(first))
                return;
            String second = intent.getStringExtra(STRINGS[19]);
            // A null result from cn.jpush.android.a.l.a ends the branch without aborting, so only
            // a successfully built object stops further delivery.
            cn.jpush.android.a.a a1 = cn.jpush.android.a.l.a(context, first,
                    intent.getStringExtra(STRINGS[21]), second);
            if (a1 == null)
                return;
            // When a1.e is set, a1.g is marked true and the object is handed back to
            // cn.jpush.android.a.l.a for a second pass.
            if (a1.e)
            {
                a1.g = true;
                cn.jpush.android.a.l.a(context, a1);
            }
            // Stops lower-priority receivers from getting this broadcast. This has effect only
            // when the broadcast was sent as an ordered one.
            abortBroadcast();
            return;
        } else
        if (action.startsWith(STRINGS[14]))
        {
            // The boolean extra at STRINGS[29] switches this branch to showing a Toast. Without
            // it, the intent is reported and forwarded instead.
            if (intent.getBooleanExtra(STRINGS[29], false))
            {
                String message = intent.getStringExtra(STRINGS[5]);
                int style = intent.getIntExtra(STRINGS[24], -1);
                // A style of -1, which is also the default when the extra is missing, shows the
                // raw message. Optional text from STRINGS[16] replaces it in the Toast's first
                // TextView.
                if (style == -1)
                {
                    String text = intent.getStringExtra(STRINGS[16]);
                    // A duration of 1 is Toast.LENGTH_LONG. Text is changed only when the default
                    // Toast view is a LinearLayout whose first child is a TextView; otherwise the
                    // Toast shows unchanged.
                    Toast toast = Toast.makeText(context, message, 1);
                    View view = toast.getView();
                    if (view instanceof LinearLayout)
                    {
                        View child = ((LinearLayout) view).getChildAt(0);
                        if (child instanceof TextView)
                        {
                            TextView textview = (TextView) child;
                            if (!ac.a(text))
                                textview.setText(text);
                            textview.setTextSize(13F);
                        }
                    }
                    toast.show();
                    return;
                }
                if (ac.a(message))
                    return;
                String prefix = STRINGS[8];
                String part1 = STRINGS[9];
                String part2 = STRINGS[18];
                String part3 = STRINGS[38];
                // Style 1 and style 2 each swap in their own first and third parts. Any other
                // style keeps the defaults STRINGS[9] and STRINGS[38], while the middle part is
                // STRINGS[18] in every case.
                if (style != 1)
                {
                    if (style == 2)
                    {
                        part1 = STRINGS[30];
                        part2 = STRINGS[18];
                        part3 = STRINGS[36];
                    }
                } else
                {
                    part1 = STRINGS[10];
                    part2 = STRINGS[18];
                    part3 = STRINGS[7];
                }
                StringBuilder stringbuilder = new StringBuilder().append(prefix).append(message).append(part1).append(part2)
                        .append(part3).append(STRINGS[0]);
                SpannableStringBuilder spannablestringbuilder = new SpannableStringBuilder(stringbuilder);
                // The span flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, and the colour is opaque.
                // The first span covers exactly the message. For example, with a prefix of length
                // 4 and a message of length 5, it covers offsets 4 to 9.
                int start1 = prefix.length();
                int end1 = message.length() + start1;
                spannablestringbuilder.setSpan(new ForegroundColorSpan(0xff30affd), start1, end1, 33);
                // The second span skips the first two characters of part1 and ends where part1
                // ends. Continuing the example with a part1 of length 6, it covers 11 to 15,
                // because end2 works out to end1 + part1.length().
                int start2 = end1 + 2;
                int end2 = part1.length() + start2 - 2;
                spannablestringbuilder.setSpan(new ForegroundColorSpan(0xff30affd), start2, end2, 33);
                // part2 stays uncoloured and part3 is coloured in full. With a part2 of length 3,
                // the third span starts at 18.
                int start3 = end2 + part2.length();
                int end3 = part3.length() + start3;
                spannablestringbuilder.setSpan(new ForegroundColorSpan(0xff30affd), start3, end3, 33);
                Toast toast = Toast.makeText(context, message, 1);
                View view = toast.getView();
                if (view instanceof LinearLayout)
                {
                    View child = ((LinearLayout) view).getChildAt(0);
                    if (child instanceof TextView)
                    {
                        TextView textview = (TextView) child;
                        textview.setText(spannablestringbuilder);
                        textview.setTextSize(13F);
                    }
                }
                toast.show();
                return;
            }
            // Code 1000 is reported only when a message id is present, as judged by ac.a.
            // Forwarding below happens either way.
            String messageId = intent.getStringExtra(STRINGS[26]);
            if (!ac.a(messageId))
                ServiceInterface.a(messageId, 1000, context);
            // Forwarding happens only when cn.jpush.android.c.a.a accepts STRINGS[37]. Otherwise
            // the code logs and calls cn.jpush.android.c.a.f instead.
            if (cn.jpush.android.c.a.a(context, STRINGS[37], true))
            {
                Intent intent2 = new Intent(STRINGS[37]);
                // Copies every extra onto the new intent, so receivers get the same payload under
                // the new action.
                intent2.putExtras(intent.getExtras());
                String category = intent.getStringExtra(STRINGS[20]);
                // A missing category extra falls back to the app's package name. The same value
                // also prefixes the permission name below.
                if (ac.a(category))
                    category = context.getPackageName();
                intent2.addCategory(category);
                String logText = STRINGS[39];
                r.c();
                // Only receivers that hold the permission category + STRINGS[34] receive this
                // broadcast.
                context.sendBroadcast(intent2, category + STRINGS[34]);
                return;
            }
            r.b(STRINGS[2], STRINGS[12]);
            cn.jpush.android.c.a.f(context);
        } else
        if (action.equalsIgnoreCase(STRINGS[13]))
        {
            // Without a NetworkInfo extra, nothing changes.
            NetworkInfo networkinfo = (NetworkInfo) intent.getParcelableExtra(STRINGS[27]);
            if (networkinfo == null)
                return;
            String logText = STRINGS[4];
            networkinfo.toString();
            r.a();
            // When the boolean extra at STRINGS[41] is true, the connection is treated as lost
            // before its state is even read. This does the same work as the DISCONNECTED case:
            // ab.d is incremented, a.b is set false and ServiceInterface.c runs.
            if (intent.getBooleanExtra(STRINGS[41], false))
            {
                ab.d++;
                r.a();
                a.b = false;
                ServiceInterface.c(context);
                return;
            }
            // On a connected state, a.b is set true and queued downloads are dispatched.
            // ServiceInterface.a is called again only if PushService.n_2 is set.
            if (NetworkInfo.State.CONNECTED == networkinfo.getState())
            {
                ServiceInterface.h(context);
                r.a();
                a.b = true;
                if (DownloadService.hasPendingTasks())
                    DownloadService.dispatchQueued(context);
                if (PushService.n_2)
                {
                    ab.e++;
                    ServiceInterface.a(context, 3000);
                }
                // The field is read once into a local, so a concurrent write cannot turn the null
                // check and the call into a mismatch.
                cn.jpush.android.a.d pending = pendingMessage;
                if (pending != null)
                {
                    cn.jpush.android.api.k.b(context, pending);
                    return;
                }
            } else
            {
                // States other than CONNECTED and DISCONNECTED only lead to a log call and leave
                // the flags and counters untouched.
                if (NetworkInfo.State.DISCONNECTED == networkinfo.getState())
                {
                    r.a();
                    a.b = false;
                    ab.d++;
                    ServiceInterface.c(context);
                    return;
                }
                new StringBuilder(STRINGS[23]).append(networkinfo.getState())
                        .append(STRINGS[31]).toString();
                r.a();
            }
        }
    }
}
