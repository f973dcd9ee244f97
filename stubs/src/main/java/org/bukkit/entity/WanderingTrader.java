// Stand-in for the Bukkit API's WanderingTrader interface.
package org.bukkit.entity;

public interface WanderingTrader extends LivingEntity {
}
