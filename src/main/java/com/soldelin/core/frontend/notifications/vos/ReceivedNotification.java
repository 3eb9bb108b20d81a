/*
 * Immutable holder of a notification's title, content and data map. The map is kept as the same
 * reference, not copied, so later changes by whoever built it show through getData; toString
 * prints the map in its own order.
 */
package com.soldelin.core.frontend.notifications.vos;

import java.util.Map;

public class ReceivedNotification
{
    private final String title;
    private final String content;
    private final Map<String, String> data;

    public ReceivedNotification(String title, String content, Map<String, String> data)
    {
        this.title = title;
        this.content = content;
        this.data = data;
    }

    public String getTitle()
    {
        return title;
    }

    public String getContent()
    {
        return content;
    }

    public Map<String, String> getData()
    {
        return data;
    }

    @Override
    public String toString()
    {
        return "ReceivedNotification{title='" + title + "', content='" + content + "', data=" + data + "}";
    }
}
