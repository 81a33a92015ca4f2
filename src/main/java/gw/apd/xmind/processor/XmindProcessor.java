/*
 * Contract for XMind processors: handleNode builds an entity from a node, and validateNode adds
 * messages, none by default.
 */
package gw.apd.xmind.processor;

import entity.KeyableBean;

import gw.lang.reflect.gs.IGosuClassObject;
import gw.xml.XmlElement;

import java.util.List;

import manifold.internal.runtime.Bootstrap;

public interface XmindProcessor<T extends KeyableBean> extends IGosuClassObject {
    /**
     * Its initializer runs Bootstrap.init when the interface initializes.
     */
    boolean bootstrapped = XmindProcessor.bootstrap();

    static boolean bootstrap() {
        Bootstrap.init();
        return true;
    }

    KeyableBean handleNode(XmlElement xmlElement, boolean defaultCodegenFields);

    default void validateNode(XmlElement topicNode, List<String> validationResults) {
    }
}
