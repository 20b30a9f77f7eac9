class View {}
