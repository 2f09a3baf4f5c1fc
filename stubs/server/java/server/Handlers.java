/* Stand-in backend: registers the handlers of every proname (OrderHandlers: catalogue, orders, after-sales and money; ShopHandlers: accounts, shops, menus, staff, home and posts). */
package server;

class Handlers {
    static void register() {
        OrderHandlers.register();
        ShopHandlers.register();
    }
}
