/*
 * Restarts background services after a delay. When the start intent's action equals CheckService's
 * class name, each registered service class that is not running is started. The CheckService alarm
 * is scheduled only if at least one start happened.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import cn.brivovia.gamemanager.system.service.CheckService;

import java.util.Iterator;
import java.util.List;

public final class CheckServiceStarter
    implements Runnable
{

    public CheckServiceStarter(CheckService checkService, Intent startIntent, Context context)
    {
        service = checkService;
        intent = startIntent;
        this.context = context;
        
    }

    public final void run()
    {
        // Blocks the running thread for two seconds before anything is checked.
        SystemClock.sleep(2000L);
        String action = intent.getAction();
        String className = CheckService.getClassName();
        // Any other action returns without starting services or scheduling the alarm.
        if(action.equals(className))
        {
            List list = CheckService.getRegisteredClasses();
            Iterator iterator = list.iterator();
            boolean started = false;
            do
            {
                if(!iterator.hasNext())
                    break;
                Class serviceClass = (Class)iterator.next();
                Context serviceContext = context;
                String serviceName = serviceClass.getName();
                boolean running = ToastUtil.isServiceRunning(serviceContext, serviceName);
                // Running services are left alone; started records whether any start call was
                // made.
                if(!running)
                {
                    Intent serviceIntent = new Intent(context, serviceClass);
                    context.startService(serviceIntent);
                    started = true;
                }
            } while(true);
            if(started)
            {
                Context alarmContext = context;
                CheckService.scheduleAlarm(alarmContext);
                
            }
        }
    }

    private final Context context;
    private final CheckService service;
    final Intent intent;
}
