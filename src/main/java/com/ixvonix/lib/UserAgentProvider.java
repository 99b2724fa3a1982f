/*
 * Builds a user-agent string from a fixed set of product name/version pairs, formatted once in the
 * constructor, plus whatever pairs the shared registry holds when getUserAgent is called.
 */
package com.ixvonix.lib;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class UserAgentProvider implements UserAgentSource {

    public final String userAgentPrefix;
    public final SharedRegistry agentStore;

    public UserAgentProvider(Set<ProductVersion> productProvisions, SharedRegistry registry) {
        this.userAgentPrefix = formatProducts(productProvisions);
        this.agentStore = registry;
    }

    /**
     * Joins the entries as name/version separated by single spaces in iteration order, so A 1 and
     * B 2 give A/1 B/2; an empty set gives an empty string.
     */
    public static String formatProducts(Set<ProductVersion> productProvisions) {
        StringBuilder userAgentBuilder = new StringBuilder();
        Iterator<ProductVersion> productProvisionsIterator = productProvisions.iterator();
        while (productProvisionsIterator.hasNext()) {
            ProductVersion productProvision = productProvisionsIterator.next();
            userAgentBuilder.append(productProvision.getName());
            userAgentBuilder.append('/');
            userAgentBuilder.append(productProvision.getVersion());
            if (productProvisionsIterator.hasNext()) {
                userAgentBuilder.append(' ');
            }
        }
        return userAgentBuilder.toString();
    }

    @Override
    public String getUserAgent() {
        SharedRegistry registry = this.agentStore;
        Set registered;
        // Copies the registry's versions while holding its lock, so later changes cannot affect
        // this call; the LinkedHashSet keeps the registry's order.
        synchronized (registry.versions) {
            registered = Collections.unmodifiableSet(new LinkedHashSet<>(registry.versions));
        }
        // With nothing registered only the prefix is returned; otherwise a registered C 3 turns
        // A/1 B/2 into A/1 B/2 C/3.
        if (registered.isEmpty()) {
            return this.userAgentPrefix;
        }
        StringBuilder userAgentBuilder = new StringBuilder().append(this.userAgentPrefix).append(' ');
        return userAgentBuilder.append(formatProducts(registered)).toString();
    }
}
