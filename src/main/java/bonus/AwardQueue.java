/*
 * Process-wide FIFO queue of award items, reached through a lazily created instance. Callers add
 * through getAwardQueue and take items in order with pollAward, which returns null once the queue
 * is empty.
 */
package bonus;

import com.tormedex.functions.bonus.bean.GetBonusBean;

import java.util.LinkedList;
import java.util.Queue;

public class AwardQueue {

    public static AwardQueue instance;

    public Queue<GetBonusBean.AwardItemBean> awards;

    public AwardQueue() {
        awards = new LinkedList<>();
    }

    public static AwardQueue getInstance() {
        if (instance == null) {
            synchronized (AwardQueue.class) {
                if (instance == null) {
                    instance = new AwardQueue();
                }
            }
        }
        return instance;
    }

    public boolean hasAwards() {
        return awards.size() > 0;
    }

    public Queue<GetBonusBean.AwardItemBean> getAwardQueue() {
        return awards;
    }

    /**
     * Empties the queue and drops the instance, so the next getInstance builds a new queue; anyone
     * still holding the old instance keeps an empty one.
     */
    public void reset() {
        awards.clear();
        instance = null;
    }

    public GetBonusBean.AwardItemBean pollAward() {
        return awards.poll();
    }
}
