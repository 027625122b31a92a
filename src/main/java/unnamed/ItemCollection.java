package unnamed;

import java.util.Vector;

/**
 * Список элементов
 */
public interface ItemCollection
{
    /**
     * Получить список элементов
     *
     * @return список
     */
    public Vector getItems();

    /**
     * Добавить элемент к списку
     *
     * @param i элемент
     */
    public void addItem(String i);
}
