package rights;

import com.tormedex.functions.rights.model.PayItem;
import com.tormedex.functions.rights.model.RightsBean;

import java.util.List;

/**
 * Source of payment options, protocol links, service address and rights data; implementers decide
 * how each value is obtained.
 */
public interface RightsContract {

    /**
     * Payment items offered; no null or empty rule is fixed here.
     */
    List<PayItem> getPayItems();

    /**
     * 协议名称
     *
     * @return 协议名称
     */
    public String getProtocolName();

    /**
     * 协议地址
     *
     * @return 协议地址
     */
    public String getProtocolAddress();

    /**
     * 智能客服地址
     *
     * @return 智能客服地址
     */
    public String getAutoKfAddress();

    /**
     * 要隐藏的支付方式
     *
     * @return 要隐藏的支付方式
     */
    public String getHidePayMethod();

    /**
     * 权益bean类
     *
     * @return 权益bean类
     */
    public RightsBean getRightsBean();


    /**
     * 权益类型
     *
     * @return 权益类型
     */
    public String getRightsType();

}
