package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import cn.brivovia.gamemanager.system.service.CheckService;

import java.util.Iterator;
import java.util.List;

/**
 * After a 2 s delay, restarts any registered service that is not running. The alarm is rescheduled
 * only if at least one service was started.
 */
public final class CheckServiceStarter
    implements Runnable
{

    public CheckServiceStarter(CheckService checkservice, Intent intent1, Context context)
    {
        service = checkservice;
        intent = intent1;
        this.context = context;
        
    }

    public final void run()
    {
        SystemClock.sleep(2000L);
        // Throws if the intent has no action, because equals is called on it.
        String s = intent.getAction();
        String s1 = CheckService.getClassName();
        if(s.equals(s1))
        {
            List list = CheckService.getRegisteredClasses();
            Iterator iterator = list.iterator();
            boolean flag = false;
            do
            {
                if(!iterator.hasNext())
                    break;
                Class class1 = (Class)iterator.next();
                Context context1 = context;
                String s2 = class1.getName();
                boolean flag1 = ToastUtil.isServiceRunning(context1, s2);
                if(!flag1)
                {
                    Intent intent1 = new Intent(context, class1);
                    context.startService(intent1);
                    flag = true;
                }
            } while(true);
            if(flag)
            {
                Context context2 = context;
                CheckService.scheduleAlarm(context2);
                
            }
        }
    }

    private final Context context;
    private final CheckService service;
    final Intent intent;
}
