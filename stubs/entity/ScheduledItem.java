// Stand-in for the platform: generated entity interface ScheduledItem.
package entity;

public interface ScheduledItem {

}
