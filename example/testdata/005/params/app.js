greet("Ann");
greet(7, true);
fmt(true, false, true);
fmt(1, 2);
