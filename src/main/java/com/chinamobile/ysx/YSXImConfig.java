/*
 * Holds three IM settings: a connection listener, a message listener and an offline push
 * configuration. Callers fill a Builder with chained setters and then call create. create copies
 * each Builder field into a new YSXImConfig through its public setters, and the getters return
 * those values unchanged.
 */
package com.chinamobile.ysx;

import com.chinamobile.ysx.iminterface.IMOflineLinePushConfig;
import com.chinamobile.ysx.iminterface.ImConnectionListener;
import com.chinamobile.ysx.iminterface.ImMessageListener;

public class YSXImConfig {
    private ImConnectionListener imConnectionListener;
    private ImMessageListener imMessageListener;
    private IMOflineLinePushConfig imOflineLinePushConfig ;

    public void setImConnectionListener(ImConnectionListener imConnectionListener) {
        this.imConnectionListener = imConnectionListener;
    }

    public void setImMessageListener(ImMessageListener imMessageListener) {
        this.imMessageListener = imMessageListener;
    }

    /**
     * The outer setters are public, so a config returned by create can still be changed
     * afterwards.
     */
    public void setImOflineLinePushConfig(IMOflineLinePushConfig imOflineLinePushConfig) {
        this.imOflineLinePushConfig = imOflineLinePushConfig;
    }

    public ImConnectionListener getImConnectionListener() {
        return imConnectionListener;
    }

    public ImMessageListener getImMessageListener() {
        return imMessageListener;
    }

    public IMOflineLinePushConfig getImOflineLinePushConfig() {
        return imOflineLinePushConfig;
    }

    /**
     * Every setter returns this, so calls can chain. Any value left unset stays null and reaches
     * the built config as null.
     */
    public static class Builder{
        private ImConnectionListener imConnectionListener;
        private ImMessageListener imMessageListener;
        private IMOflineLinePushConfig imOflineLinePushConfig ;

        public Builder setImConnectionListener(ImConnectionListener imConnectionListener) {
            this.imConnectionListener = imConnectionListener;
            return this;
        }

        public Builder setImMessageListener(ImMessageListener imMessageListener) {
            this.imMessageListener = imMessageListener;
            return this;
        }

        public Builder setIMOflineLinePushConfig(IMOflineLinePushConfig config) {
            this.imOflineLinePushConfig = config;
            return this;
        }

        /**
         * Each call builds a separate object, so one Builder can create several configs. Later
         * Builder changes do not affect configs already created, although those configs point at
         * the same listener and push-config objects.
         */
        public YSXImConfig create(){
            YSXImConfig config=new YSXImConfig();
            config.setImConnectionListener(imConnectionListener);
            config.setImMessageListener(imMessageListener);
            config.setImOflineLinePushConfig(imOflineLinePushConfig);
            return config;
        }
    }
}
